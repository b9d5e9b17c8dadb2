package app.resolve;

import kotlin.jvm.JvmClassMappingKt;
import kotlin.reflect.KClass;

/**
 * Finds the resolver a class names through its runtime @Delegate(with = ...) annotation.
 */
public final class ResolverLookup {

    private ResolverLookup() {
    }

    /** The class's resolver; fails when it names none. */
    public static ScopedResolver primary(KClass type) {
        ScopedResolver resolver = secondary(type);
        if (resolver == null) {
            throw new InvalidArgumentException("Resolver for class '" + type.getSimpleName() + "' is not found.");
        }
        return resolver;
    }

    /** The class's resolver, or null when it names none. */
    public static ScopedResolver secondary(KClass type) {
        Delegate delegate = (Delegate) JvmClassMappingKt.getJavaClass(type).getAnnotation(Delegate.class);
        if (delegate == null || !ScopedResolver.class.isAssignableFrom(delegate.with()) || delegate.with().isInterface()) {
            return null;
        }
        try {
            return (ScopedResolver) delegate.with().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new InvalidArgumentException("Resolver " + delegate.with().getName() + " cannot be created: " + e);
        }
    }
}
