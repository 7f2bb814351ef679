// Stand-in for FML's @EventBusSubscriber: the host registers the class on the game bus.
package net.neoforged.fml.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface EventBusSubscriber { String modid() default ""; }
