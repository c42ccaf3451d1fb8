// Stand-in for the Icepick 3 runtime (not served): the members the committed $$Icepick files and callers use.
package icepick;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field whose value is saved and restored by the class's $$Icepick injector.
 */
@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface State {

    Class<? extends Bundler> value() default Bundler.class;
}
