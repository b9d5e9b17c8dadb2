/*
 * Checks that Factories find a resolver through the class's @Delegate annotation. createPrimary
 * and createSecondary both build the named PointResolver for an annotated class; for a class
 * without the annotation createSecondary gives null, while createPrimary throws
 * InvalidArgumentException.
 */
package app.resolve;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import kotlin.jvm.JvmClassMappingKt;
import kotlinx.serialization.encoding.Encoder;

import org.junit.Test;

import serial.SerialDescriptor;

public class ResolverLookupTest {

    /**
     * A do-nothing resolver with an implicit public no-argument constructor, so the factories can
     * create it from the annotation alone.
     */
    public static class PointResolver implements ScopedResolver {
        @Override
        public void deliver(Encoder source, Object payload) {
        }

        @Override
        public SerialDescriptor resolve() {
            return null;
        }
    }

    @Delegate(with = PointResolver.class)
    static class Point {
    }

    static class Plain {
    }

    @Test
    public void resolverComesFromDelegateAnnotation() {
        // Factories take Kotlin classes, so each Java class is converted with JvmClassMappingKt
        // first.
        assertTrue(Factories.createPrimary(JvmClassMappingKt.getKotlinClass(Point.class)) instanceof PointResolver);
        assertTrue(Factories.createSecondary(JvmClassMappingKt.getKotlinClass(Point.class)) instanceof PointResolver);
        assertNull(Factories.createSecondary(JvmClassMappingKt.getKotlinClass(Plain.class)));
        try {
            Factories.createPrimary(JvmClassMappingKt.getKotlinClass(Plain.class));
            fail();
        } catch (InvalidArgumentException expected) {
            // no resolver named
        }
    }
}
