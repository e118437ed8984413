/*
 * Static converters and view helpers over library objects, plus two interface methods: name
 * building, variance codes, array copies, a type substitution between two classes' type
 * parameters, styled text turned into an Android SpannableString, drawable state updates driven by
 * views, set construction and a permission check that also consults app ops. The helpers share no
 * state. Both drawable helpers write into the d7.f_2 state object and call x() only when a value
 * actually changes, so repeating a call with the same value does no work. toSpannableString makes
 * two passes, one over style ranges and one over annotations.
 */
package app.ui.support;

import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Build;
import android.text.SpannableString;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.TtsSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;

import v5.aa_2;
import v5.v8_2;

/**
 * Members of ComposeUtils that were copied from libraries and still name library types by their
 * obfuscated names (kotlin-reflect descriptors, compose text and animation internals, material
 * shape drawable state, flag holders). No app code calls them.
 */
public class ComposeUtilsLibrary implements ValueProvider, be.a_2.c_2 {
    @Override
    public Object currentValue() {
        ValueContext context = ValueContexts.current;
        // Casts the value from aa_2.e.a().e() to int, so it comes back boxed as an Integer.
        return (int) aa_2.e.a().e();
    }

    @Override
    public Iterable c(Object obj) {
        // obj must be an fc.e_2, or the cast throws ClassCastException; the supertypes of its k()
        // constructor are passed through eb.s_2.W, then de.n_2.U with rc.q_2.e, then de.n_2.M.
        Collection<ud.y_2> supertypes = ((fc.e_2) obj).k().c();
        v5.o0_2.l(supertypes, "it.typeConstructor.supertypes");
        return de.n_2.M(de.n_2.U(eb.s_2.W(supertypes), rc.q_2.e));
    }

    public static final dd.c_2 childFqName(dd.c_2 parent, String str) {
        // Extends parent by one segment that dd.e_2.n builds from str; childSafeName does the same
        // on a dd.d_2 and then applies i().
        return parent.c(dd.e_2.n(str));
    }

    public static final dd.c_2 childSafeName(dd.d_2 parent, String str) {
        dd.c_2 child = parent.c(dd.e_2.n(str)).i();
        v5.o0_2.l(child, "child(Name.identifier(name)).toSafe()");
        return child;
    }

    /**
     * Maps the ordinal of variance to a code: 0 gives 3, 1 gives 1, 2 gives 2; any other ordinal
     * throws v8_2.
     */
    public static final int toVarianceCode(ud.f1_2 variance) {
        int i;
        v5.o0_2.m(variance, "<this>");
        int ordinal = variance.ordinal();
        if (ordinal == 0) {
            i = 3;
        } else {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    return 2;
                }
                throw new v8_2(1);
            }
            i = 1;
        }
        return i;
    }

    /**
     * Creates an empty copy through c(), then copies entry i with a(i) into e(i, ...) for each
     * index below the copy's b(); the loop bound comes from the copy, not from source.
     */
    public static final r.l_2 copyArray(r.l_2 source) {
        v5.o0_2.m(source, "<this>");
        r.l_2 newEmptyCopy = newEmptyCopy(source);
        int size = newEmptyCopy.b();
        for (int i = 0; i < size; i++) {
            newEmptyCopy.e(i, source.a(i));
        }
        return newEmptyCopy;
    }

    public static final r.l_2 newEmptyCopy(r.l_2 source) {
        v5.o0_2.m(source, "<this>");
        return source.c();
    }

    /**
     * Pairs each declared type parameter of from, via k(), with a projection of the default type
     * of the parameter in the same position of to, and builds the ud.r0_2 substitutor from that
     * pairing with the flag false. For from with T1, T2 and to with U1, U2, T1 maps to U1's
     * projection and T2 to U2's.
     */
    public static final ud.s0_2 createSubstitutor(fc.e_2 from, fc.e_2 to) {
        v5.o0_2.m(from, "from");
        v5.o0_2.m(to, "to");
        from.w().size();
        to.w().size();
        Iterable fromParameters = from.w();
        v5.o0_2.l(fromParameters, "from.declaredTypeParameters");
        ArrayList arrayList = new ArrayList(eb.o_2.R(fromParameters, 10));
        Iterator it = fromParameters.iterator();
        while (it.hasNext()) {
            arrayList.add(((fc.w0_2) it.next()).k());
        }
        Iterable toParameters = to.w();
        v5.o0_2.l(toParameters, "to.declaredTypeParameters");
        ArrayList arrayList2 = new ArrayList(eb.o_2.R(toParameters, 10));
        Iterator it2 = toParameters.iterator();
        while (it2.hasNext()) {
            ud.f0_2 defaultType = ((fc.w0_2) it2.next()).p();
            v5.o0_2.l(defaultType, "it.defaultType");
            arrayList2.add(DisplayNameFormatter.toProjection(defaultType));
        }
        return new ud.r0_2(eb.c0_2.y0(eb.s_2.I0(arrayList, arrayList2)), false);
    }

    /**
     * Packs the two parts of value, z1.h_2.c first and z1.h_2.b second, through
     * StyleUtils.packPair.
     */
    public static final long packFloatPair(long value) {
        return StyleUtils.packPair(z1.h_2.c(value), z1.h_2.b(value));
    }

    /**
     * Copies the plain text, then applies each style range in turn: foreground, font size, a
     * StyleSpan for weight and style, underline and strikethrough, letter scale, baseline shift
     * and background. Every span uses flag 33 (Spanned.SPAN_EXCLUSIVE_EXCLUSIVE), so text inserted
     * at a range edge does not join the span.
     */
    public static final SpannableString toSpannableString(l1.a_2 text, z1.b_2 density, q1.f_2.a_2 fontFamilyResolver) {
        v5.o0_2.m(density, "density");
        v5.o0_2.m(fontFamilyResolver, "fontFamilyResolver");
        SpannableString spannableString = new SpannableString(text.d);
        List<l1.a_2.a_3<l1.n_2>> list = text.e;
        int size = list.size();
        for (int i = 0; i < size; i++) {
            l1.a_2.a_3<l1.n_2> range = list.get(i);
            l1.n_2 style = (l1.n_2) range.a;
            int i2 = range.b;
            int i3 = range.c;
            long color = style.b();
            long fontSize = style.b;
            q1.n_2 fontWeight = style.c;
            q1.l_2 fontStyle = style.d;
            w1.i_2 letterSpacing = style.j;
            s1.c_2 baselineShift = style.k;
            long background = style.l;
            w1.e_2 textDecoration = style.m;
            // Uses style.a when t0.k_2.b reports the colours equal; otherwise wraps color in
            // w1.b_2, or uses w1.g_2.a_2.b when color equals t0.k_2.h.
            w1.g_2 foreground = t0.k_2.b(color, style.b()) ? style.a : color != t0.k_2.h ? new w1.b_2(color, null) : w1.g_2.a_2.b;
            SpanStyles.setForeground(spannableString, foreground.b(), i2, i3);
            SpanStyles.setFontSize(spannableString, fontSize, density, i2, i3);
            // A StyleSpan is added when either part is set; a missing weight falls back to
            // q1.n_2.x and a missing style passes 0.
            if (fontWeight != null || fontStyle != null) {
                if (fontWeight == null) {
                    q1.n_2.a_2 companion = q1.n_2.e;
                    fontWeight = q1.n_2.x;
                }
                spannableString.setSpan(new StyleSpan(StyleUtils.toTypefaceStyle(fontWeight, fontStyle != null ? fontStyle.a : 0)), i2, i3, 33);
            }
            if (textDecoration != null) {
                int underlineMask = textDecoration.a;
                // (1 | mask) == mask holds only when bit 1 is set, and the same test with 2 gates
                // strikethrough, so mask 3 adds both spans and mask 2 only strikethrough.
                if ((1 | underlineMask) == underlineMask) {
                    spannableString.setSpan(new UnderlineSpan(), i2, i3, 33);
                }
                int strikethroughMask = textDecoration.a;
                if ((2 | strikethroughMask) == strikethroughMask) {
                    spannableString.setSpan(new StrikethroughSpan(), i2, i3, 33);
                }
            }
            if (letterSpacing != null) {
                // Letter spacing is applied as a horizontal scale of letterSpacing.a.
                spannableString.setSpan(new ScaleXSpan(letterSpacing.a), i2, i3, 33);
            }
            SpanStyles.setBaselineShift(spannableString, baselineShift, i2, i3);
            SpanStyles.setBackground(spannableString, background, i2, i3);
        }
        int length = text.length();
        List annotations = text.n;
        ArrayList arrayList = new ArrayList(annotations.size());
        int size2 = annotations.size();
        for (int i4 = 0; i4 < size2; i4++) {
            Object obj = annotations.get(i4);
            l1.a_2.a_3 annotationRange = (l1.a_2.a_3) obj;
            boolean matches = false;
            // Keeps only l1.u_2 annotations whose range l1.b_2.c accepts against 0 and the text
            // length.
            if ((annotationRange.a instanceof l1.u_2) && l1.b_2.c(0, length, annotationRange.b, annotationRange.c)) {
                matches = true;
            }
            if (matches) {
                arrayList.add(obj);
            }
        }
        int size3 = arrayList.size();
        for (int i5 = 0; i5 < size3; i5++) {
            l1.a_2.a_3 ttsRange = (l1.a_2.a_3) arrayList.get(i5);
            l1.u_2 annotation = (l1.u_2) ttsRange.a;
            int i6 = ttsRange.b;
            int i7 = ttsRange.c;
            v5.o0_2.m(annotation, "<this>");
            // Only l1.v_2 annotations are supported; each becomes a verbatim TtsSpan of its a, and
            // any other l1.u_2 throws v8_2.
            if (annotation instanceof l1.v_2) {
                TtsSpan build = new TtsSpan.VerbatimBuilder(((l1.v_2) annotation).a).build();
                v5.o0_2.l(build, "builder.build()");
                spannableString.setSpan(build, i6, i7, 33);
            } else {
                throw new v8_2(1);
            }
        }
        return spannableString;
    }

    /**
     * Changes the value o only on a d7.f_2 background and only when it differs, calling x() after
     * the write; other backgrounds are left untouched.
     */
    public static void setBackgroundRadius(View view, float f) {
        Drawable background = view.getBackground();
        if (background instanceof d7.f_2) {
            d7.f_2 drawable = (d7.f_2) background;
            if (drawable.d.o != f) {
                drawable.d.o = f;
                drawable.x();
            }
        }
    }

    /**
     * Sums u2.y_2.i_2.i over each ancestor that is a View, stopping at the first parent that is
     * not, and stores the total in state n; ancestors giving 2 and 3 store 5. Nothing happens when
     * the overlay b is missing or its a is false.
     */
    public static void updateScrollOffset(View view, d7.f_2 drawable) {
        u6.a_2 overlay = drawable.d.b;
        if (overlay == null || !overlay.a) {
            return;
        }
        float f = 0.0f;
        for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent()) {
            View view2 = (View) parent;
            WeakHashMap weakHashMap = u2.y_2.a;
            f += u2.y_2.i_2.i(view2);
        }
        d7.f_2.b_2 state = drawable.d;
        if (state.n != f) {
            state.n = f;
            drawable.x();
        }
    }

    /**
     * An empty argument list returns eb.w_2.d; otherwise eb.l_2.X0 builds the set from the array.
     */
    public static final Set setOf(Object... objArr) {
        if (objArr.length <= 0) {
            return eb.w_2.d;
        }
        return objArr.length != 0 ? eb.l_2.X0(objArr) : eb.w_2.d;
    }

    /**
     * Returns 0 when granted, -1 when checkPermission denies it or no package is found for the
     * uid, and -2 when the permission passes but the app-op check gives a non-zero result. Before
     * API 23, or when the permission has no app op, a passing checkPermission alone gives 0.
     */
    public static int permissionCheckResult(Context context, String str) {
        int checkSelfPermission;
        int myPid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        String packageName = context.getPackageName();
        int checkPermission = context.checkPermission(str, myPid, myUid);
        if (checkPermission != -1) {
            if (Build.VERSION.SDK_INT >= 23) {
                String permissionToOp = AppOpsManager.permissionToOp(str);
                if (permissionToOp == null) {
                    return 0;
                }
                // A null package name is replaced by the first package registered for this uid.
                if (packageName == null) {
                    String[] packagesForUid = context.getPackageManager().getPackagesForUid(myUid);
                    if (packagesForUid == null || packagesForUid.length <= 0) {
                        return -1;
                    }
                    packageName = packagesForUid[0];
                }
                int myUid2 = android.os.Process.myUid();
                String packageName2 = context.getPackageName();
                // When the uid or package differs from this process's own, the op is checked for
                // packageName through k2.f_2.a.
                if (myUid2 != myUid || !Objects.equals(packageName2, packageName)) {
                    checkSelfPermission = k2.f_2.a(context, permissionToOp, packageName);
                } else if (Build.VERSION.SDK_INT >= 29) {
                    AppOpsManager appOpsManager = k2.f_2.a_2.c(context);
                    int uid = Binder.getCallingUid();
                    int result = k2.f_2.a_2.a(appOpsManager, permissionToOp, uid, packageName);
                    checkSelfPermission = result != 0 ? result : k2.f_2.a_2.a(appOpsManager, permissionToOp, myUid, k2.f_2.a_2.b(context));
                } else {
                    checkSelfPermission = k2.f_2.a(context, permissionToOp, packageName);
                }
                if (checkSelfPermission == 0) {
                    return 0;
                }
                return -2;
            }
            return 0;
        }
        return -1;
    }
}
