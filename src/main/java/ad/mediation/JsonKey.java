/*
 * Runtime retention is needed because JsonBinder reads the annotation by reflection; the
 * annotation can be placed on fields only.
 */
package ad.mediation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names the JSON key that JsonBinder reads into the annotated field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonKey {
    String name();
}
