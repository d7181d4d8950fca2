package app.jvm

import kotlin.reflect.KClass

inline val <T : Any> KClass<T>.javaObjectType: Class<T>
    get() {
        val jClass = this.java
        // Reference types are returned unchanged; a primitive maps to its boxed wrapper, so
        // Int::class gives java.lang.Integer.
        if (!jClass.isPrimitive) return jClass as Class<T>
        return when (jClass.name) {
            "boolean" -> java.lang.Boolean::class.java
            "char" -> java.lang.Character::class.java
            "byte" -> java.lang.Byte::class.java
            "short" -> java.lang.Short::class.java
            "int" -> java.lang.Integer::class.java
            "float" -> java.lang.Float::class.java
            "long" -> java.lang.Long::class.java
            "double" -> java.lang.Double::class.java
            "void" -> Void::class.java
            else -> jClass
        } as Class<T>
    }
