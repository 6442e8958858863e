/*
 * Immutable pair of a field name and a map from annotation type to annotation. It is built either
 * directly with no properties through of, or through a Builder that collects annotations before
 * build. Equality, hashing and toString use both the name and the map.
 */
package app.meta;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class FieldDescriptor {

    public static final class Builder {

        private Map properties;
        private final String name;

        Builder(String name) {
            properties = null;
            this.name = name;
        }

        public FieldDescriptor build() {
            // Copies the collected map into an unmodifiable one, so later addProperty calls on the
            // builder do not change an already built descriptor. With no properties, the shared
            // empty map is used.
            return new FieldDescriptor(name, properties != null ? Collections.unmodifiableMap(new HashMap(properties)) : Collections.emptyMap());
        }

        public Builder addProperty(Annotation annotation) {
            if (properties == null)
                properties = new HashMap();
            // Keyed by annotation type, so adding a second annotation of the same type replaces
            // the first.
            properties.put(annotation.annotationType(), annotation);
            return this;
        }
    }


    private final String name;
    private final Map properties;

    private FieldDescriptor(String name, Map properties) {
        this.name = name;
        this.properties = properties;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, Collections.emptyMap());
    }

    public String getName() {
        return name;
    }

    public Annotation getProperty(Class annotationType) {
        // Returns null when no annotation of that type was added.
        return (Annotation) properties.get(annotationType);
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof FieldDescriptor))
            return false;
        FieldDescriptor fieldDescriptor = (FieldDescriptor) o;
        // Descriptors with the same name but different annotations are not equal.
        return name.equals(fieldDescriptor.name) && properties.equals(fieldDescriptor.properties);
    }

    public int hashCode() {
        // Combines the name and map hashes so that equal descriptors hash alike.
        return name.hashCode() * 31 + properties.hashCode();
    }

    public String toString() {
        return (new StringBuilder()).append("FieldDescriptor{name=").append(name).append(", properties=").append(properties.values()).append('}').toString();
    }
}
