/*
 * Static helpers for the UI layer: a UTF-8 validator that reports whether a byte range is
 * complete, malformed or cut off mid-sequence; ASCII-only case conversion; index and range checks;
 * color blending; relative date labels; permission checks; and readers for fragment arguments,
 * intent extras and theme attributes. The UTF-8 routines work as a chain. validateUtf8 walks the
 * bytes, and when the limit cuts a sequence short it hands the leftover bytes to utf8TailState,
 * which packs them through the combine helpers. The date, day-name and profile-name helpers read
 * their strings from App.instance.
 */
package app.ui.support;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.Fragment;

import com.google.android.material.resources.MaterialAttributes;

import dk.valdatro.myfone.R;
import dk.valdatro.myfone.utils.App;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public class AppHelpers
{
   public static final AppHelpers instance = new AppHelpers();

   public AppHelpers()
   {
   }

   /**
    * Here i is the index just after a lead byte, so limit - i is how many of its following bytes
    * are present. Callers in validateUtf8 only pass 0, 1 or 2, so the default branch is not
    * reached from there.
    */
   public static int utf8TailState(final byte[] bytes, final int i, final int limit)
   {
      switch (limit - i)
      {
         // With only the lead byte present, a lead above -12 (0xF4 as a signed byte) yields -1,
         // and any other lead is returned as the state.
         case 0:
            return
               bytes[i - 1] > -12
                  ? -1
                  : bytes[i - 1];
         case 1:
            return combineTwoUtf8Bytes(bytes[i - 1], bytes[i]);
         case 2:
            return combineThreeUtf8Bytes(bytes[i - 1], bytes[i], bytes[i + 1]);
         default:
            throw new AssertionError();
      }
   }

   /**
    * Each byte's sign-extended value is XORed in at 0, 8 and 16 bits. The result is -1 when the
    * lead is above -12 or either follower is above -65 (0xBF), the highest continuation byte.
    */
   public static int combineThreeUtf8Bytes(
      final int b0,
      final int b1,
      final int b2
   )
   {
      return b0 > -12 || b1 > -65 || b2 > -65
         ? -1
         : b0 ^ (b1 << 8) ^ (b2 << 16);
   }

   /**
    * Works like combineThreeUtf8Bytes with two bytes: it returns -1 when the lead or the follower
    * is out of range, and otherwise XORs the follower in at bit 8.
    */
   public static int combineTwoUtf8Bytes(
      final int b0,
      final int b1
   )
   {
      return b0 > -12 || b1 > -65
         ? -1
         : b0 ^ (b1 << 8);
   }

   public static boolean isLowerAsciiLetter(char c)
   {
      return (c >= 'a') && (c <= 'z');
   }

   /**
    * A range that ends in an incomplete sequence gets a nonzero state from validateUtf8, so it
    * counts as not well formed.
    */
   public static boolean isWellFormedUtf8(final byte[] bytes, final int i, final int limit)
   {
      return validateUtf8(bytes, i, limit) == 0;
   }

   // Returns 0 when the range is complete UTF-8, -1 when malformed, otherwise the state of a trailing partial sequence
   public static int validateUtf8(final byte[] bytes, int index, final int limit)
   {
      // Bytes 0 to 127 are non-negative as Java bytes, so this loop skips leading ASCII cheaply; a
      // range of pure ASCII returns 0 here.
      while (index < limit && bytes[index] >= 0)
      {
         index++;
      }

      if (index >= limit)
      {
         return 0;
      }

      while (index < limit)
      {
         int next = index + 1;
         final byte first = bytes[index];

         if (first < 0)
         {
            // Leads below -32 (0xE0) start two-byte sequences. A lone lead in the last position is
            // returned as the partial state.
            if (first < -32)
            {
               if (next >= limit)
               {
                  return first;
               }

               // Leads from -62 (0xC2) upward are accepted here, which rejects continuation bytes
               // used as leads and the overlong leads 0xC0 and 0xC1.
               if (first >= -62)
               {
                  index = next + 1;

                  if (bytes[next] <= -65)
                  {
                     continue;
                  }
               }

               return -1;
            }

            // Three-byte leads. When fewer than two bytes follow the lead, the tail is reported
            // through utf8TailState and no error is raised.
            if (first < -16)
            {
               if (next >= limit - 1)
               {
                  return utf8TailState(bytes, next, limit);
               }

               final int thirdIndex = next + 1;
               final byte second = bytes[next];

               // The second byte must be a continuation byte. After 0xE0 it must be at least -96
               // (0xA0), which rejects overlong forms, and after 0xED it must be below -96, which
               // rejects surrogate code points.
               if (second <= -65 && (first != -32 || second >= -96) && (first != -19 || second < -96))
               {
                  index = thirdIndex + 1;

                  if (bytes[thirdIndex] <= -65)
                  {
                     continue;
                  }
               }

               return -1;
            }

            // Four-byte leads need three following bytes, and anything shorter is reported as a
            // partial tail.
            if (next >= limit - 2)
            {
               return utf8TailState(bytes, next, limit);
            }

            final int thirdIndex = next + 1;
            int second = bytes[next];

            if (second > -65)
            {
               return -1;
            }

            second += 112;

            // Adding 112 to the second byte and shifting it together with the lead rejects
            // lead/second pairs that fall outside the four-byte range.
            if (second + (first << 28) >> 30 != 0)
            {
               return -1;
            }

            final int fourthIndex = thirdIndex + 1;

            if (bytes[thirdIndex] > -65)
            {
               return -1;
            }

            // next is set past the fourth byte so that the shared index = next step moves to the
            // following sequence.
            next = fourthIndex + 1;

            if (bytes[fourthIndex] > -65)
            {
               return -1;
            }
         }

         // For ASCII bytes met after the first multibyte sequence, next is just index + 1.
         index = next;
      }

      return 0;
   }

   /**
    * The overlay's alpha is scaled by factor before compositing, so an overlay with alpha 200 and
    * factor 0.5 is drawn at alpha 100 over the background.
    */
   public static int blendColorWithAlpha(int backgroundColor, int overlayColor, float factor)
   {
      return ColorUtils.compositeColors(ColorUtils.setAlphaComponent(overlayColor, Math.round((float)Color.alpha((int)overlayColor) * factor)), backgroundColor);
   }

   /**
    * Unlike %, the result takes the sign of a positive modulus: floorMod(-7, 3) computes -7 % 3 =
    * -1, then adds 3 to give 2.
    */
   public static final int floorMod(int value, int modulus)
   {
      value %= modulus;
      return value < 0 ? value + modulus : value;
   }

   public static final int roundToInt(final float value)
   {
      if (Float.isNaN(value))
      {
         throw new IllegalArgumentException("Cannot round NaN value.");
      }

      return Math.round(value);
   }

   /**
    * On the main thread the action runs before this method returns; on any other thread it is
    * posted to AppExecutors.mainHandler() and runs later.
    */
   public static final void runOnMain(final Function0<?> action)
   {
      if (Intrinsics.areEqual(Looper.myLooper(), Looper.getMainLooper()))
      {
         action.invoke();
      }
      else
      {
         AppExecutors.mainHandler().post
         (
            action::invoke
         );
      }
   }

   /**
    * If the string has no A to Z, the same instance is returned and no copy is made. From the
    * first uppercase letter on, the chars are copied and bit 0x20 is flipped, so 'A' (0x41)
    * becomes 'a' (0x61). Letters outside ASCII are left as they are.
    */
   public static String toLowerCaseAscii(final String original)
   {
      final int length = original.length();

      for (int i = 0; i < length; i++)
      {
         final char first = original.charAt(i);

         if ((first >= 'A') && (first <= 'Z'))
         {
            char[] array = original.toCharArray();

            while (i < length)
            {
               final char c = array[i];

               if ((c >= 'A') && (c <= 'Z'))
               {
                  array[i] = (char)(c ^ 0x20);
               }

               i++;
            }

            return String.valueOf(array);
         }
      }

      return original;
   }

   /**
    * This mirrors toLowerCaseAscii, flipping bit 0x20 on a to z only.
    */
   public static String toUpperCaseAscii(final String original)
   {
      final int length = original.length();

      for (int i = 0; i < length; i++)
      {
         if (isLowerAsciiLetter(original.charAt(i)))
         {
            final char[] array = original.toCharArray();

            while (i < length)
            {
               final char c = array[i];

               if (isLowerAsciiLetter(c))
               {
                  array[i] = (char)(c ^ 0x20);
               }

               i++;
            }

            return String.valueOf(array);
         }
      }

      return original;
   }

   public static final void checkElementIndex(final int index, final int size)
   {
      if (0 <= index && index < size)
      {
         return;
      }

      throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
   }

   /**
    * A position may equal size (one past the last element), whereas checkElementIndex requires
    * index < size.
    */
   public static final void checkPositionIndex(final int index, final int size)
   {
      if (0 <= index && index <= size)
      {
         return;
      }

      throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
   }

   /**
    * The bounds are checked before the order. For example, from 3 and to 2 with size 5 passes the
    * bounds and then throws IllegalArgumentException, while a negative fromIndex throws
    * IndexOutOfBoundsException first.
    */
   public static final void checkRangeBounds(final int fromIndex, final int toIndex, final int size)
   {
      if (0 <= fromIndex && toIndex <= size)
      {
         if (fromIndex > toIndex)
         {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
         }
      }
      else
      {
         throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
      }
   }

   public static float distance2D(final float x1, final float y1, final float x2, final float y2)
   {
      return (float)Math.hypot(x2 - x1, y2 - y1);
   }

   /**
    * The match uses toLowerCase() with the default locale, so the three names match in any letter
    * case. Any other name, and null, is returned unchanged.
    */
   public static String mapProfileNameOverride(String string)
   {
      if (string != null)
      {
         final String lower = string.toLowerCase();

         if ("på arbejde".equals(lower))
         {
            string = App.instance.getString(R.string.profile_name_override_at_work);
         }
         else if ("fri".equals(lower))
         {
            string = App.instance.getString(R.string.profile_name_override_off_work);
         }
         else if ("til møde".equals(lower))
         {
            string = App.instance.getString(R.string.profile_name_override_in_meeting);
         }
      }

      return string;
   }

   /**
    * A new formatter is built on each call, so callers don't share SimpleDateFormat state.
    */
   public static SimpleDateFormat formatClockTime ()
   {
      return new SimpleDateFormat("HH:mm", Locale.getDefault());
   }

   /**
    * Calendar fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND, so this truncates
    * now to today's midnight. A time after it gets HH:mm, a time after yesterday's midnight gets
    * the yesterday label, a time after the midnight six days ago gets a weekday name, and anything
    * older gets dd/MM/yyyy. A date exactly at a midnight is not after it, so it falls to the next
    * older label.
    */
   public static String formatRelativeDate (final Date date)
   {
      final Calendar instance;
      (instance = Calendar.getInstance()).set(11, 0);
      instance.set(12, 0);
      instance.set(13, 0);
      instance.set(14, 0);

      String format;

      if (date.after (instance.getTime()))
      {
         format = formatClockTime().format(date);
      }
      else
      {
         // Field 5 is DAY_OF_MONTH, and add rolls over month boundaries.
         instance.add(5, -1);

         if (date.after(instance.getTime()))
         {
            format = App.instance.getString(R.string.general_yesterday);
         }
         else
         {
            instance.add(5, -5);

            if (date.after(instance.getTime()))
            {
               format = getDayName (date);
            }
            else
            {
               format = new SimpleDateFormat ("dd/MM/yyyy", Locale.getDefault()).format(date);
            }
         }
      }

      return format;
   }

   public static String getDayName(final Date date)
   {
      final Context context = App.instance;
      final Calendar calendar;
      (calendar = Calendar.getInstance()).setTime(date);
      // Field 7 is DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday.
      switch (calendar.get(7))
      {
         default:
            return "N/A";
         case 1:
            return context.getString(R.string.general_sunday);
         case 2:
            return context.getString(R.string.general_monday);
         case 3:
            return context.getString(R.string.general_tuesday);
         case 4:
            return context.getString(R.string.general_wednesday);
         case 5:
            return context.getString(R.string.general_thursday);
         case 6:
            return context.getString(R.string.general_friday);
         case 7:
            return context.getString(R.string.general_saturday);
      }
   }

   /**
    * A null context gives false. Otherwise the result is true only if every permission returns 0
    * (PERMISSION_GRANTED), so an empty list gives true. The loop stops at the first permission
    * that is not granted.
    */
   public static boolean hasPermissions (final Context context, final String... permissions)
   {
      boolean granted = false;
      check:
      {
         if (context != null)
         {
            final int length = permissions.length;
            int index = 0;

            while (true)
            {
               granted = true;

               if (index >= length)
                  break check;

               if (ContextCompat.checkSelfPermission (context, permissions[index]) != 0)
                  break;

               ++index;
            }

            granted = false;
         }
      }

      return granted;
   }

   /**
    * Attribute resource ids, kept in alphabetical order by name.
    */
   public static final int[] lottieStyleableAttrs =
   {
      R.attr.lottie_autoPlay,
      R.attr.lottie_cacheComposition,
      R.attr.lottie_clipToCompositionBounds,
      R.attr.lottie_colorFilter,
      R.attr.lottie_enableMergePathsForKitKatAndAbove,
      R.attr.lottie_fallbackRes,
      R.attr.lottie_fileName,
      R.attr.lottie_ignoreDisabledSystemAnimations,
      R.attr.lottie_imageAssetsFolder,
      R.attr.lottie_loop,
      R.attr.lottie_progress,
      R.attr.lottie_rawRes,
      R.attr.lottie_renderMode,
      R.attr.lottie_repeatCount,
      R.attr.lottie_repeatMode,
      R.attr.lottie_speed,
      R.attr.lottie_url
   };

   /**
    * fraction 0 gives start and 1 gives end; values outside 0 to 1 extrapolate. For example,
    * lerp(10, 20, 0.25) = 5 + 7.5 = 12.5.
    */
   public static float lerp(float start, float end, float fraction)
   {
      return fraction * end + (1.0F - fraction) * start;
   }

   /**
    * A null fragment, missing arguments or a missing key all give defaultValue.
    */
   public static long getLongArgument(final Fragment fragment, final String key, long defaultValue)
   {
      if (fragment == null)
      {
         return defaultValue;
      }

      final Bundle arguments = fragment.getArguments();

      if (arguments != null)
      {
         defaultValue = arguments.getLong(key, defaultValue);
      }

      return defaultValue;
   }

   public static long getLongExtra (final Activity activity, final String key, long defaultValue)
   {
      final Bundle extras = activity.getIntent().getExtras();

      if (extras != null)
      {
         defaultValue = extras.getLong(key, defaultValue);
      }

      return defaultValue;
   }

   /**
    * defaultValue is returned both when there are no extras and when the key is missing or holds
    * null.
    */
   public static Serializable getSerializableExtra (final Activity activity, final String key, final Serializable defaultValue)
   {
      final Bundle extras = activity.getIntent().getExtras();

      Serializable extra;

      if (extras != null)
      {
         extra = extras.getSerializable(key);
      }
      else
      {
         extra = null;
      }

      Serializable result;

      if ((result = extra) == null)
      {
         result = defaultValue;
      }

      return result;
   }

   /**
    * Uses the Material resolver, which throws when the theme lacks the attribute and names the
    * view's class in the message.
    */
   public static int getStyledAttrForView (final View view, final int attribute)
   {
      return MaterialAttributes.resolveOrThrow(view.getContext(), attribute, view.getClass().getCanonicalName());
   }

   /**
    * Returns the raw TypedValue.data without checking the value's type.
    */
   public static int getThemeIntOrDefault (final Context context, final int attribute, final int defaultValue)
   {
      final TypedValue value = MaterialAttributes.resolve(context, attribute);

      int data = defaultValue;

      if (value != null)
      {
         data = value.data;
      }

      return data;
   }

   /**
    * Returns the last value reached from start toward end in steps of step. For example, start 0,
    * end 10, step 3 gives 10 - floorMod(1 - 0, 3) = 9, and start 10, end 0, step -3 gives 0 +
    * floorMod(1 - 0, 3) = 1. When start is already past end in the step's direction, end is
    * returned unchanged.
    */
   public static final int progressionLastElement(final int start, final int end, final int step)
   {
      int last = end;

      if (step > 0)
      {
         if (start < end)
         {
            last = end - floorMod(floorMod(end, step) - floorMod(start, step), step);
         }
      }
      else if (step < 0)
      {
         if (start > end)
         {
            last = end + floorMod(floorMod(start, -step) - floorMod(end, -step), -step);
         }
      }
      else
      {
         throw new IllegalArgumentException("Step is zero.");
      }

      return last;
   }
}
