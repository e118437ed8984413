/*
 * Static helpers that each answer one query over library objects: layout node flags, type
 * unwrapping, type lookups that use a flag bit and a type table, class lookup by name, walks over
 * a node tree, and byte escaping, plus instance methods with fixed behaviour. The helpers share no
 * state and can be called in any order; most pass an argument through o0_2.m or d1.i_2.b first.
 * The type getters follow one pattern: take the inline value when its presence test holds,
 * otherwise resolve an index through the ad.e_2 table when the flag bit is set, otherwise return
 * null or throw.
 */
package app.ui.support;

import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

import v5.aa_2;
import v5.o0_2;
import v5.v8_2;

/**
 * Members of AppHelpers that were copied from libraries and still name library types by their
 * obfuscated names (kotlin-reflect descriptors and metadata, compose focus and layout internals,
 * a shaded ByteString, flag holders). No app code calls them.
 */
public class AppHelpersLibrary implements ShortSlice, s9.u_2, u7.a_2, p9.u0_2
{
   /**
    * True only when node.I exists, its p layout node is non-null, that node's Q flag is set and
    * its C() returns true; a node without a coordinator gives false rather than throwing.
    */
   public static final boolean isRenderedInParent(final r0.k_2 node)
   {
      o0_2.m(node, "<this>");
      final f1.q_2 nodeCoordinator = node.I;

      f1.h_2 layoutNode;

      return
         nodeCoordinator != null &&
            (layoutNode = nodeCoordinator.p) != null &&
            layoutNode.Q &&
            nodeCoordinator != null &&
            (layoutNode = nodeCoordinator.p) != null &&
            layoutNode.C();
   }

   /**
    * Unwraps type through X0 first, so one wrapper is seen through: the result is true for a
    * ud.q_2 itself or for a ud.s_2 whose b1() is a ud.q_2, and false for anything else.
    */
   public static final boolean isValueClassType(final ud.y_2 type)
   {
      o0_2.m(type, "<this>");
      final ud.e1_2 unwrapped = type.X0();

      return

         unwrapped instanceof ud.q_2 ||
            (
               unwrapped instanceof ud.s_2 &&
                  (((ud.s_2) unwrapped).b1() instanceof ud.q_2)
            );
   }

   public static final boolean isInSpecialClassSet(final cc.c_2 receiver, final fc.e_2 classDescriptor)
   {
      o0_2.m(classDescriptor, "classDescriptor");

      // Only descriptors accepted by gd.e_2.p are looked up; all others give false without
      // computing a class id.
      if (gd.e_2.p(classDescriptor))
      {
         final dd.b_2 classId = kd.a_2.f(classDescriptor);

         // A descriptor with no class id passes null to the membership test against cc.c_2.b.
         return eb.s_2.X(cc.c_2.b, classId != null ? classId.g() : null);
      }

      return false;
   }

   /**
    * Resolves in three steps: the inline node.I when u() holds, else the table entry at index
    * node.J when bit 512 of the flags k is set, else null. For k = 0x200 and u() false, the result
    * is typeTable.a(node.J).
    */
   public static final yc.p_2 resolveOptionalType(final yc.p_2 node, final ad.e_2 typeTable)
   {
      o0_2.m(typeTable, "typeTable");

      return
         node.u()
            ? node.I
            :
            (
               ((node.k & 512) == 512)
                  ? typeTable.a(node.J)
                  : null
            );
   }

   /**
    * Same order as resolveOptionalType: the inline F when r() holds, the table entry at G when s()
    * holds, otherwise null.
    */
   public static final yc.p_2 resolveOptionalExpandedType(yc.h_2 function, ad.e_2 typeTable)
   {
      o0_2.m(typeTable, "typeTable");

      return
         function.r()
            ?
            function.F
            :
            (
               function.s()
                  ?
                  typeTable.a(function.G)
                  : null
            );
   }

   /**
    * Two-stage lookup: first fqName.g() in the scope from module.p0(fqName.e()), then, if that
    * gives no fc.e_2, the same name inside the member scope x0() of the class found by recursing
    * on fqName.e(). Recursion ends where d() holds, which returns null. A hit that is a classifier
    * but not an fc.e_2 counts as a miss.
    */
   public static final fc.e_2 findClassByFqName(fc.b0_2 module, dd.c_2 fqName, mc.b_2 location)
   {
      fc.e_2 result;

      o0_2.m(module, "<this>");
      o0_2.m(fqName, "fqName");

      if (fqName.d())
      {
         return null;
      }

      result = null;
      nd.k_2 scope = module.p0(fqName.e()).v();

      final fc.h_2 classifier;
      if ((classifier = scope.e(fqName.g(), location)) instanceof fc.e_2) {
         result = (fc.e_2)classifier;
      }

      if (result != null) {
         return result;
      }

      final fc.e_2 outerClass;
      // The recursive call itself runs both stages, so each shorter name is tried in turn until
      // one resolves or d() stops it.
      if ((outerClass = findClassByFqName(module, fqName.e(), location)) != null) {
         scope = outerClass.x0();
      }
      else {
         scope = null;
      }

      Object nestedClassifier = null;
      if (scope != null) {
         nestedClassifier = scope.e(fqName.g(), location);
      }

      if (nestedClassifier instanceof fc.e_2) {
         result = (fc.e_2)nestedClassifier;
      }

      return result;
   }

   public static final yc.p_2 getFunctionReturnType(final yc.h_2 function, final ad.e_2 typeTable)
   {
      o0_2.m(typeTable, "typeTable");

      // The inline type wins; otherwise bit 16 of k must be set for index y to be used, so k =
      // 0x18 resolves through the table while k = 0x08 throws.
      if (function.t())
      {
         return function.x;
      }

      if ((function.k & 16) != 16)
      {
         throw new IllegalStateException("No returnType in ProtoBuf.Function");
      }

      return typeTable.a(function.y);
   }

   public static final yc.p_2 getPropertyReturnType(final yc.m_2 property, final ad.e_2 typeTable)
   {
      o0_2.m(typeTable, "typeTable");

      // Same rule as for functions: inline x first, then bit 16 of k guarding the table index y,
      // otherwise IllegalStateException.
      if (property.t())
      {
         return property.x;
      }

      if ((property.k & 16) != 16)
      {
         throw new IllegalStateException("No returnType in ProtoBuf.Property");
      }

      return typeTable.a(property.y);
   }

   public static final fc.r_2 mapToClassDescriptor(final fc.c1_2 descriptor)
   {
      o0_2.m(descriptor, "<this>");
      fc.r_2 visibility;

      // The map entry takes priority; fc.q_2.h is only consulted when nc.t_2.d has no entry for
      // descriptor or maps it to null.
      if ((visibility = (fc.r_2) ((HashMap) nc.t_2.d).get(descriptor)) == null)
      {
         visibility = fc.q_2.h(descriptor);
      }

      return visibility;
   }

   public static final yc.p_2 getValueParameterType(final yc.t_2 parameter, final ad.e_2 typeTable)
   {
      o0_2.m(typeTable, "typeTable");

      // Inline q first; here the guard bit is 8, so k = 0x08 resolves x through the table and k =
      // 0 throws.
      if (parameter.r())
      {
         return parameter.q;
      }

      if ((parameter.k & 8) != 8)
      {
         throw new IllegalStateException("No type in ProtoBuf.ValueParameter");
      }

      return typeTable.a(parameter.x);
   }

   /**
    * Renders each byte as printable text: quote, apostrophe and backslash get a backslash, the
    * listed control bytes get letter escapes, other bytes outside 32 to 126 become a backslash and
    * three octal digits, and the rest are copied as characters. The builder is sized to the byte
    * count, the shortest possible output.
    */
   public static String escapeBytesToString(final v5.a6_2 bytes)
   {
      final StringBuilder sb = new StringBuilder(bytes.h());

      for (int i = 0; i < bytes.h(); i++)
      {
         final byte a = bytes.a(i);

         // Each matched case ends in continue, which skips the octal test below; only the default
         // reaches it.
         switch (a)
         {
            case 34:
               sb.append("\\\"");
               continue;
            case 39:
               sb.append("\\'");
               continue;
            case 92:
               sb.append("\\\\");
               continue;
            case 7:
               sb.append("\\a");
               continue;
            case 8:
               sb.append("\\b");
               continue;
            case 9:
               sb.append("\\t");
               continue;
            case 10:
               sb.append("\\n");
               continue;
            case 11:
               sb.append("\\v");
               continue;
            case 12:
               sb.append("\\f");
               continue;
            case 13:
               sb.append("\\r");
               continue;
            default:
               // break out of switch
               break;
         }

         // Bytes are signed, so values from 0x80 up arrive negative and take this branch. For 0xFF
         // (-1): (a >>> 6) & 3 = 3, (a >>> 3) & 7 = 7, a & 7 = 7, giving "\377"; for 127 the
         // digits are 1, 7, 7, giving "\177".
         if (a < 32 || a > 126)
         {
            sb.append('\\');
            sb.append((char)(48 + (a >>> 6 & 0x3)));
            sb.append((char)(48 + (a >>> 3 & 0x7)));
            sb.append((char)(48 + (a & 0x7)));
         }
         else
         {
            sb.append((char)a);
         }
      }

      return sb.toString();
   }

   /**
    * Returns the child vector node.k itself when no child's n.g() holds; otherwise a new vector in
    * which each such child is replaced, in order, by its own flattened children. For children A,
    * B, E where only B passes and B's children are C, D, the result is A, C, D, E.
    */
   public static final e0.e_2 flattenNodes(final r0.k_2 node)
   {
      boolean hasSkippedChild = false;
      e0.e_2 result;

      label_0:
      {
         final e0.e_2 children = node.k;
         final int size = children.k;

         if (size > 0)
         {
            final Object[] items = children.d;
            int index = 0;

            do
            {
               if (((r0.k_2) items[index]).n.g())
               {
                  hasSkippedChild = true;
                  break label_0;
               }
            }
            while (++index < size);
         }

         // Reached only when the loop ends without the labelled break, or when there are no
         // children.
         hasSkippedChild = false;
      }

      if (!hasSkippedChild)
      {
         result = node.k;
      }
      else
      {
         // Starts empty over a backing array of 16; growth is left to the vector's add methods.
         final e0.e_2 flattened = new e0.e_2<>(new r0.k_2[16], 0);
         e0.e_2 children = node.k;
         final int size = children.k;

         if (size > 0)
         {
            final Object[] items = children.d;
            int index = 0;

            do
            {
               final r0.k_2 child = (r0.k_2)items[index];

               if (child.n.g ())
               {
                  children = flattenNodes(child);
                  // Appends the whole flattened sublist at the current end, so the order matches a
                  // depth-first walk.
                  flattened.e(flattened.k, children);
               }
               else
               {
                  flattened.d(child);
               }
            }
            while (++index < size);
         }

         result = flattened;
      }
      return result;
   }

   /**
    * Decides by the ordinal of node.n: 0 or 2 returns the node, 1 or 4 climbs to the parent p and
    * asks again, 3 or 5 gives null, and running out of parents while climbing also gives null. Any
    * other ordinal throws v8_2.
    */
   public static final r0.k_2 findParentByState(final r0.k_2 node)
   {
      o0_2.m(node, "<this>");

      switch (node.n.ordinal())
      {
         case 0:
         case 2:
            return node;
         case 1:
         case 4:
         {
            final r0.k_2 parent = node.p;

            return
               parent != null
                  ? findParentByState(parent)
                  : null;
         }
         case 3:
         case 5:
            return null;
         default:
            throw new v8_2(1);
      }
   }

   /**
    * Walks back through the e links to the first node whose n has ordinal 1; the null check runs
    * first, so a node with no e link is never returned even if its ordinal is 1.
    */
   public static final r0.k_2 findBackwardChain(final r0.k_2 node)
   {
      final r0.k_2 previous = node.e;

      if (previous == null) {
         return null;
      }

      switch (node.n.ordinal())
      {
         case 1:
            return node;
         case 0:
         case 2:
         case 3:
         case 4:
         case 5:
            return findBackwardChain(previous);
         default:
            throw new v8_2(1);
      }
   }

   public static final s0.d_2 getEffectiveSpan(final r0.k_2 node)
   {
      o0_2.m(node, "<this>");
      final f1.q_2 coordinator = node.I;
      s0.d_2 span;

      // Falls back to s0.d_2.e both when the node has no coordinator and when z on the root
      // returns null, so callers never get null.
      if (coordinator == null || (span = CoordinatesHelper.findRoot(coordinator).z(coordinator, false)) == null)
      {
         span = s0.d_2.e;
      }

      return span;
   }

   /**
    * Climbs the container chain and returns the last container whose own container is an fc.d0_2,
    * provided it is an fc.h_2. For X inside Y inside Z inside a d0_2, the result is Z. A
    * descriptor that is itself a d0_2 or has no container gives null.
    */
   public static final fc.h_2 findContainingClass(final fc.k_2 descriptor)
   {
      o0_2.m(descriptor, "<this>");
      final fc.k_2 container = descriptor.b();

      if (container == null || descriptor instanceof fc.d0_2)
      {
         return null;
      }

      if (!(container.b() instanceof fc.d0_2))
      {
         return findContainingClass(container);
      }

      return container instanceof fc.h_2 ? (fc.h_2)container : null;
   }

   public static final boolean hasTypeOverride(final yc.h_2 function)
   {
      o0_2.m(function, "<this>");

      // True when either of the two sources that resolveOptionalExpandedType reads is present.
      return (function.r() || function.s());
   }

   public static final boolean hasPropertyTypeOverride(final yc.m_2 property)
   {
      o0_2.m(property, "<this>");

      return (property.r() || property.s());
   }

   public static final boolean isNotSpecialKind(final int kind)
   {
      // Validates kind with d1.i_2.b before comparing; every kind but 3 gives true.
      d1.i_2.b(kind, "<this>");

      return kind != 3;
   }

   @Override
   public Object provideValue()
   {
      final ValueContext valueContext = ValueContexts.current;

      // Reads aa_2.e.a().E() on each call; the result is not kept in this object.
      return aa_2.e.a().E();
   }

   @Override
   public void b(final String name, final Bundle params)
   {
      // Only queries Log.isLoggable for the tag at level 3 (Log.DEBUG); nothing is written to the
      // log.
      Log.isLoggable("FirebaseCrashlytics", 3);
   }

   public p9.j0_2 v(final p9.j0_2 current, final String name, final String value)
   {
      // Puts a NUL before each of name and value: name "a" and value "b" give "\0a\0b".
      return q9.t2_2.a("\0" + name + "\0" + value);
   }

   /**
    * Keeps no state; source is not stored.
    */
   public AppHelpersLibrary(final s9.d_2 source)
   {
   }
}
