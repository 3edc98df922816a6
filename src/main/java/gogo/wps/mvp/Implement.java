/*
 * Runtime-retained annotation for types that names one class in its value, so reflection can read
 * that class while the app runs.
 */
package gogo.wps.mvp;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 *
 * 声明实现类注解
 *
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Implement {

    Class value();
}
