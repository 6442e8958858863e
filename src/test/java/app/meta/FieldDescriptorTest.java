/*
 * Checks that FieldDescriptor keeps annotations added through its Builder, and that it compares
 * and hashes by name and properties rather than by identity.
 */
package app.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FieldDescriptorTest {

    @Deprecated
    private int marked;

    @Test
    public void builtDescriptorsKeepTheirPropertiesAndCompareByValue() throws Exception {
        Deprecated deprecated = getClass().getDeclaredField("marked").getAnnotation(Deprecated.class);
        FieldDescriptor.Builder builder = FieldDescriptor.builder("name");
        FieldDescriptor plain = builder.build();
        // The same builder gains a property after plain is built, and plain must still report
        // none, so a built descriptor does not see later additions.
        FieldDescriptor annotated = builder.addProperty(deprecated).build();

        assertEquals(FieldDescriptor.of("name"), plain);
        assertNull(plain.getProperty(Deprecated.class));
        assertSame(deprecated, annotated.getProperty(Deprecated.class));
        assertNotEquals(plain, annotated);
        assertEquals(annotated.hashCode(), FieldDescriptor.builder("name").addProperty(deprecated).build().hashCode());
    }
}
