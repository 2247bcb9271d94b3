/* Stand-in for the Android support library's @RequiresApi annotation (android.support.annotation.RequiresApi, not
 * served as a jar here): documents the API level a member needs. It has no effect at run time. */
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface RequiresApi {
    // Only api() exists here. The support library also has value(), so @RequiresApi(26) compiles
    // there but not against this stub.
    int api() default 1;
}
