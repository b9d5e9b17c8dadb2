/*
 * Runtime-retained annotation whose with value defaults to ScopedResolver.class.
 */
package app.resolve;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Delegate
{
    Class with() default ScopedResolver.class;
}
