/*
 * Bundles three constructor arguments into one context object, passing each to o0_2.m with its
 * parameter name before storing it. defaultQualifiers is the same object as
 * delegateForDefaultTypeQualifiers. annotationResolver is assigned last, as an sc.c_2 built from
 * this context and the type-parameter resolver.
 */
package ui.binding;

import v5.o0_2;

public final class LazyResolverContext {
    public final Object components;

    public final Object typeParameterResolver;

    public final Object delegateForDefaultTypeQualifiers;

    public final Object annotationResolver;

    public final Object defaultQualifiers;

    public LazyResolverContext(qc.c_2 components,
                               qc.j_2 typeParameterResolver,
                               db.e_2 delegateForDefaultTypeQualifiers) {
        o0_2.m(components, "components");
        o0_2.m(typeParameterResolver, "typeParameterResolver");
        o0_2.m(delegateForDefaultTypeQualifiers, "delegateForDefaultTypeQualifiers");

        this.components = components;

        this.typeParameterResolver = typeParameterResolver;
        this.delegateForDefaultTypeQualifiers = delegateForDefaultTypeQualifiers;

        this.defaultQualifiers = delegateForDefaultTypeQualifiers;
        this.annotationResolver = new sc.c_2(this, typeParameterResolver);
    }

    /**
     * Fields are typed Object, so both getters cast components back to qc.c_2 to read its fields.
     */
    public td.k_2 getStorageManager() {
        return ((qc.c_2) components).a;
    }

    public fc.b0_2 getModuleDescriptor() {
        return ((qc.c_2) components).o;
    }

}
