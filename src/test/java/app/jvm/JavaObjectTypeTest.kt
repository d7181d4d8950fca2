/*
 * Pins Kotlin's javaObjectType. Int and Boolean give their boxed Java classes, and String, already
 * a class, gives itself.
 */
package app.jvm

import org.junit.Assert.assertEquals
import org.junit.Test

class JavaObjectTypeTest {

    @Test
    fun primitivesGiveTheirBoxes() {
        assertEquals(Integer::class.java, Int::class.javaObjectType)
        assertEquals(java.lang.Boolean::class.java, Boolean::class.javaObjectType)
        assertEquals(String::class.java, String::class.javaObjectType)
    }
}
