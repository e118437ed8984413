/*
 * Dial pad screen. onCreateView binds the call button, delete button, keypad, number field and
 * name label, and onViewCreated wires each key and button to listeners that edit or dial the
 * number. The typed number lives in the EditText and is mirrored in numberText, and onViewCreated
 * writes numberText back into a new view. PhoneNumberWatcher reacts to every edit by showing a
 * matching name and fading the delete button, RepeatTouchListener keeps deleting while the button
 * is held, and placeCall passes the number to PhoneUtils.callPhone. The toolbar is set up on
 * creation and again whenever the fragment is shown.
 */
package app.ui;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.activities.MainActivity;
import dk.valdatro.myfone.utils.App;
import dk.valdatro.myfone.views.NumberBlockView;

import amqp.wire.ViewFinder;
import app.core.PhoneUtils;
import app.listeners.ClickDispatcher;
import app.listeners.PlusLongClickListener;
import app.model.Contact;
import app.sync.ContactHelper;
import app.text.SearchTextWatcher;
import app.ui.support.AppExecutors;
import app.ui.support.AppHelpers;
import ui.binding.FragmentDialerBinding;

public class DialerFragment extends Fragment {

    public static final int DEFAULT_INDEX = 0;

    /**
     * Assigned in onCreateView; every listener below dereferences it, so they must run only while
     * the view exists.
     */
    public FragmentDialerBinding binding;
    /**
     * True from placeCall until the next onStop.
     */
    public boolean callPlaced;

    /**
     * Starts empty, so a first view shows a blank field; afterwards it follows every edit made
     * through the keypad, delete and call paths.
     */
    public String numberText = "";

    /**
     * Hides the divider10 view, clears the activity title and installs the conference button on
     * the right of the toolbar. The activity is cast to MainActivity, so the fragment must be
     * hosted there.
     */
    public final void setupToolbar() {
        View divider = getActivity().findViewById(R.id.divider10);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
        getActivity().setTitle(null);

        ((MainActivity) getActivity()).setRightToolbar(
                R.layout.toolbar_right_conference_button,
                new ConferenceClickListener(this, 2)
        );

    }

    // <editor-fold desc="LifeCycle">

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1982 with RESULT_OK (-1) triggers the check, which runs 400 ms later
        // on the main handler; getActivity() is read when the delayed task runs, not at this
        // point.
        if (requestCode == 1982 && resultCode == Activity.RESULT_OK) {
            AppExecutors.getMainHandler().postDelayed(
                    () -> App.checkOngoingCall(getActivity()),
                    400
            );
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialer, container, false);
        // i always holds the ID being checked; when a lookup returns null, the nesting falls
        // through to the throw with that ID, so a missing delete_button, for example, is named in
        // the message.
        int i = R.id.call_button;
        ImageView callButton = (ImageView) ViewFinder.findView(rootView, i);
        if (callButton != null) {
            i = R.id.delete_button;
            ImageView deleteButton = (ImageView) ViewFinder.findView(rootView, i);
            if (deleteButton != null) {
                i = R.id.number_block;
                NumberBlockView numberBlock = (NumberBlockView) ViewFinder.findView(rootView, i);
                if (numberBlock != null) {
                    i = R.id.phone_number;
                    EditText phoneNumber = (EditText) ViewFinder.findView(rootView, i);
                    if (phoneNumber != null) {
                        i = R.id.phone_number_container;
                        ConstraintLayout phoneNumberContainer = (ConstraintLayout) ViewFinder.findView(rootView, i);
                        if (phoneNumberContainer != null) {
                            i = R.id.phone_number_name;
                            TextView phoneNumberName = (TextView) ViewFinder.findView(rootView, i);
                            if (phoneNumberName != null) {
                                // Built only once all six child views exist, and the toolbar is
                                // set up before the root is handed back.
                                binding = new FragmentDialerBinding(
                                        (ConstraintLayout) rootView,
                                        callButton,
                                        deleteButton,
                                        numberBlock,
                                        phoneNumber,
                                        phoneNumberContainer,
                                        phoneNumberName
                                );
                                setupToolbar();
                                return binding.root;
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup; resolving the ID to its resource name makes the
        // message readable.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment repeats setupToolbar; hiding it only makes the divider visible
        // again and leaves the title and right toolbar as they are.
        if (!hidden) {
            setupToolbar();
            return;
        }
        View divider = getActivity().findViewById(R.id.divider10);
        if (divider != null) {
            divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1338 is handled; the call goes ahead only if CALL_PHONE and
        // READ_PHONE_STATE are both held now, and a denial does nothing.
        if (requestCode == 1338) {
            if (AppHelpers.hasPermissions(
                    getActivity(),
                    "android.permission.CALL_PHONE",
                    "android.permission.READ_PHONE_STATE"
            )) {
                placeCall();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (callPlaced) {
            callPlaced = false;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Input comes from the on-screen dial pad, so focusing the field must not bring up the
        // system keyboard.
        binding.phoneNumber.setShowSoftInputOnFocus(false);

        // The watcher is added before setText, so restoring numberText also updates the name label
        // and the delete button's alpha.
        binding.phoneNumber.addTextChangedListener(new PhoneNumberWatcher(this));
        binding.phoneNumber.setText(numberText);

        // The keypad views sit inside the NumberBlockView's first child, which is later cast to
        // ConstraintLayout. The lookups use the same tracking of i as onCreateView, and the
        // dividers are only checked for presence.
        View numberBlockChild = ((NumberBlockView) binding.numberBlock).getChildAt(0);
        int i = R.id.left_horizontal_divider;
        if (ViewFinder.findView(numberBlockChild, i) != null) {
            i = R.id.number_0;
            TextView number0 = (TextView) ViewFinder.findView(numberBlockChild, i);
            if (number0 != null) {
                i = R.id.number_1;
                TextView number1 = (TextView) ViewFinder.findView(numberBlockChild, i);
                if (number1 != null) {
                    i = R.id.number_2;
                    TextView number2 = (TextView) ViewFinder.findView(numberBlockChild, i);
                    if (number2 != null) {
                        i = R.id.number_3;
                        TextView number3 = (TextView) ViewFinder.findView(numberBlockChild, i);
                        if (number3 != null) {
                            i = R.id.number_4;
                            TextView number4 = (TextView) ViewFinder.findView(numberBlockChild, i);
                            if (number4 != null) {
                                i = R.id.number_5;
                                TextView number5 = (TextView) ViewFinder.findView(numberBlockChild, i);
                                if (number5 != null) {
                                    i = R.id.number_6;
                                    TextView number6 = (TextView) ViewFinder.findView(numberBlockChild, i);
                                    if (number6 != null) {
                                        i = R.id.number_7;
                                        TextView number7 = (TextView) ViewFinder.findView(numberBlockChild, i);
                                        if (number7 != null) {
                                            i = R.id.number_8;
                                            TextView number8 = (TextView) ViewFinder.findView(numberBlockChild, i);
                                            if (number8 != null) {
                                                i = R.id.number_9;
                                                TextView number9 = (TextView) ViewFinder.findView(numberBlockChild, i);
                                                if (number9 != null) {
                                                    ConstraintLayout keypad = (ConstraintLayout) numberBlockChild;
                                                    i = R.id.number_hashtag;
                                                    TextView numberHashtag = (TextView) ViewFinder.findView(numberBlockChild, i);
                                                    if (numberHashtag != null) {
                                                        i = R.id.number_star;
                                                        TextView numberStar = (TextView) ViewFinder.findView(numberBlockChild, i);
                                                        if (numberStar != null) {
                                                            i = R.id.right_horizontal_divider;
                                                            if (ViewFinder.findView(numberBlockChild, i) != null) {
                                                                i = R.id.vertical_divider_1;
                                                                if (ViewFinder.findView(numberBlockChild, i) != null) {
                                                                    i = R.id.vertical_divider_2;
                                                                    if (ViewFinder.findView(numberBlockChild, i) != null) {
                                                                        i = R.id.vertical_divider_3;
                                                                        if (ViewFinder.findView(numberBlockChild, i) != null) {
                                                                            i = R.id.vertical_divider_4;
                                                                            if (ViewFinder.findView(numberBlockChild, i) != null) {
                                                                                // Listeners are attached only after every keypad
                                                                                // view and divider has been found, so a partial
                                                                                // keypad throws instead of running half wired.
                                                                                number1.setOnClickListener(new OptionClickListener(this, 0));
                                                                                number2.setOnClickListener(new FragmentClickListener(this, 0));
                                                                                number3.setOnClickListener(new OptionClickListener(this, 1));
                                                                                number4.setOnClickListener(new OptionClickListener(this, 1));
                                                                                number5.setOnClickListener(new ClickDispatcher(this, 12));
                                                                                number6.setOnClickListener(new ConferenceClickListener(this, 1));
                                                                                number7.setOnClickListener(new CallPermissionClickListener(this, 1));
                                                                                number8.setOnClickListener(new FragmentClickListener(this, 1));
                                                                                number9.setOnClickListener(new OptionClickListener(this, 2));
                                                                                numberStar.setOnClickListener(new OptionClickListener(this, 2));
                                                                                number0.setOnClickListener(new OptionClickListener(this, 0));
                                                                                // Key 0 gets a long-press handler in addition to its
                                                                                // click handler; no other key has one.
                                                                                number0.setOnLongClickListener(new PlusLongClickListener(this, 1));
                                                                                numberHashtag.setOnClickListener(new ConferenceClickListener(this, 0));
                                                                                // A touch listener rather than a click listener lets
                                                                                // deletion repeat for as long as the button is held
                                                                                // down.
                                                                                binding.deleteButton.setOnTouchListener(new RepeatTouchListener(this));
                                                                                binding.callButton.setOnClickListener(new CallPermissionClickListener(this, 0));
                                                                                return;
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when any keypad lookup failed; the message names the resource that was missing.
        String resourceName2 = numberBlockChild.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName2));
    }

    // </editor-fold>

    public final void placeCall() {
        // An empty field does nothing. Otherwise callPlaced is set, the text is dialled, and both
        // the field and numberText are cleared, so a later view starts blank. Clearing the field
        // also runs PhoneNumberWatcher, which fades the delete button out.
        if (binding.phoneNumber.getText().toString().length() > 0) {
            callPlaced = true;
            PhoneUtils.callPhone(
                    getActivity(),
                    binding.phoneNumber.getText().toString()
            );
            binding.phoneNumber.setText((CharSequence) null);
            numberText = "";
        }
    }

    // Shows the contact name for the typed number and fades the delete button in or out.
    public class PhoneNumberWatcher extends SearchTextWatcher {

        /**
         * Same instance as the outer fragment; the fade listeners reach the delete button through
         * this field.
         */
        public final DialerFragment fragment;

        /**
         * Latest fade started, kept so that the next edit can cancel it before choosing a
         * direction.
         */
        private ValueAnimator fadeAnimator;

        public PhoneNumberWatcher(DialerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The whole field is reread instead of using editable. A stored contact found by
            // findByPhoneSuffix supplies the label; otherwise ContactHelper.lookupDisplayName
            // does.
            String phoneNumber = DialerFragment.this.binding.phoneNumber.getText().toString();
            Contact contact =
                    App.getContactStore().findByPhoneSuffix(phoneNumber);
            if (contact != null) {
                DialerFragment.this.binding.phoneNumberName.setText(contact.getName());
            } else {
                DialerFragment.this.binding.phoneNumberName.setText(ContactHelper.lookupDisplayName(phoneNumber));
            }
            // Cancelling leaves the button at the alpha it has reached, and the next fade starts
            // from that value.
            if (fadeAnimator != null) {
                fadeAnimator.cancel();
            }
            if (DialerFragment.this.binding.phoneNumber.getText().toString().length() > 0) {
                // A fade starts from the current alpha and replaces any running fade, so more
                // typing while the button is already fully shown starts no new animation.
                float alpha = DialerFragment.this.binding.deleteButton.getAlpha();
                if (alpha < 1.0f) {
                    // For example, typing the first digit at alpha 0 animates from 0 to 1 over
                    // config_shortAnimTime, and a fade-out cut off at 0.4 fades back in from 0.4.
                    ValueAnimator animatorShow = ValueAnimator.ofFloat(alpha, 1.0f);
                    fadeAnimator = animatorShow;
                    animatorShow.addUpdateListener(new FadeInUpdateListener(this, animatorShow));
                    animatorShow.setDuration((long) DialerFragment.this.getResources().getInteger(android.R.integer.config_shortAnimTime));
                    animatorShow.start();
                    return;
                }
                return;
            }
            // The field is empty, so the button fades out from its current alpha unless it is
            // already at 0; for example, deleting the last digit after a full fade-in animates
            // from 1 to 0.
            float currentAlpha = DialerFragment.this.binding.deleteButton.getAlpha();
            if (currentAlpha > 0.0f) {
                ValueAnimator animatorHide = ValueAnimator.ofFloat(currentAlpha, 0.0f);
                fadeAnimator = animatorHide;
                animatorHide.addUpdateListener(new FadeOutUpdateListener(this, animatorHide));
                animatorHide.setDuration((long) DialerFragment.this.getResources().getInteger(android.R.integer.config_shortAnimTime));
                animatorHide.start();
            }
        }
    }

    // Deletes a digit on press and keeps deleting while the button is held.
    public class RepeatTouchListener implements View.OnTouchListener {

        /**
         * Non-null exactly while a deletion chain is running, so it also serves as the pressed
         * flag.
         */
        public Handler handler;

        /**
         * Wait before the next repeat: 500 ms after the first deletion and 300 ms after each one
         * after that.
         */
        public int delay;
        public final DialerFragment fragment;
        public final Runnable repeatTask;

        public RepeatTouchListener(DialerFragment fragment) {
            this.fragment = fragment;
            // Created once, so removeCallbacks can find and remove the same instance that was
            // posted.
            this.repeatTask = new DeleteRepeatTask(this);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Action 0 is ACTION_DOWN and 2 is ACTION_MOVE; every other action, such as ACTION_UP
            // or ACTION_CANCEL, ends the chain.
            switch (event.getAction()) {
                case 0:
                    // A down event while a chain is running is ignored, so at most one chain
                    // exists at a time.
                    if (handler != null) {
                        return true;
                    }
                    handler = AppExecutors.getMainHandler();
                    delay = 500;
                    // post makes the first deletion happen at once; after that, the task schedules
                    // itself.
                    handler.post(repeatTask);
                    return true;
                case 2:
                    return true;
                default:
                    if (handler == null) {
                        return true;
                    }
                    // Pending runs are removed before handler is cleared, and both happen on the
                    // main thread, so a queued run never finds handler null.
                    handler.removeCallbacks(repeatTask);
                    handler = null;
                    return false;
            }
        }

        public class DeleteRepeatTask implements Runnable {

            public final RepeatTouchListener touchListener;

            public DeleteRepeatTask(RepeatTouchListener touchListener) {
                this.touchListener = touchListener;
            }

            @Override
            public void run() {
                // Removes one trailing character, syncs numberText, then reposts itself with the
                // current delay before lowering the delay to 300. With the finger held down,
                // deletions happen at 0, 500, 800, 1100 ms and so on. On an empty field the task
                // keeps reposting without changing anything.
                String content = this.touchListener.fragment.binding.phoneNumber.getText().toString();
                if (content.length() > 0) {
                    this.touchListener.fragment.binding.phoneNumber.setText(content.substring(0, content.length() - 1));
                }
                this.touchListener.fragment.numberText = this.touchListener.fragment.binding.phoneNumber.getText().toString();
                this.touchListener.handler.postDelayed(this, this.touchListener.delay);
                this.touchListener.delay = 300;

            }
        }
    }

    /**
     * Appends the tapped key's label and mirrors the result into numberText; views that are not
     * TextViews are ignored. For example, field "12" and key "3" give "123". setText replaces the
     * whole text, so the watcher runs once per key.
     */
    public static void appendDigit(DialerFragment dialerFragment, View view) {
        if (view instanceof TextView) {
            TextView number = (TextView) view;
            EditText numberView = dialerFragment.binding.phoneNumber;
            numberView.setText(
                    numberView.getText().toString().concat(number.getText().toString())
            );
            dialerFragment.numberText =
                    dialerFragment.binding.phoneNumber.getText().toString();

        }
    }
}
