// Stand-in for JEI's mezz.jei.api.JeiPlugin: marks the class JEI instantiates as a plugin (kept at run time so the stand-in runtime can check it).
package mezz.jei.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface JeiPlugin {
}
