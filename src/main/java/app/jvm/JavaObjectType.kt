/*
 * Maps a Kotlin class to its boxed Java class. Reference types pass through unchanged, and
 * primitive classes are matched by their JVM name to the matching wrapper.
 */
package app.jvm

import kotlin.reflect.KClass
import java.lang.Boolean as JavaBoolean
import java.lang.Character as JavaCharacter
import java.lang.Byte as JavaByte
import java.lang.Short as JavaShort
import java.lang.Integer as JavaInteger
import java.lang.Float as JavaFloat
import java.lang.Long as JavaLong
import java.lang.Double as JavaDouble

inline val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val jClass = this.java
        if (!jClass.isPrimitive) return jClass as Class<T>
        // Only the nine primitive names, including void, are matched; the else branch hands back
        // the primitive class itself.
        return when (jClass.name) {
            "boolean" -> JavaBoolean::class.java
            "char" -> JavaCharacter::class.java
            "byte" -> JavaByte::class.java
            "short" -> JavaShort::class.java
            "int" -> JavaInteger::class.java
            "float" -> JavaFloat::class.java
            "long" -> JavaLong::class.java
            "double" -> JavaDouble::class.java
            "void" -> Void::class.java
            else -> jClass
        } as Class<T>
    }
