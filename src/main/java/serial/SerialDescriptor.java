/*
 * Describes a serialized type by name, kind and inline flag, plus indexed elements.
 * Defaults.isNullable returns false for any descriptor, even null.
 */
package serial;

public interface SerialDescriptor {
    String getSerialName();

    int getElementsCount();

    String getElementName(int index);

    SerialDescriptor getElementDescriptor(int index);

    boolean isElementOptional(int index);

    kotlinx.serialization.descriptors.SerialKind getKind();

    boolean isInline();

    abstract class Defaults {
        public static boolean isNullable(SerialDescriptor descriptor) {
            return false;
        }
    }
}
