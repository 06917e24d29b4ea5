// Stand-in for Forge 1.20.1's net.minecraftforge.client.model.data.ModelProperty: a typed key of model data (identity-compared).
package net.minecraftforge.client.model.data;

import java.util.function.Predicate;

public class ModelProperty<T> {
    private final Predicate<T> validator;

    public ModelProperty() {
        this(v -> true);
    }

    public ModelProperty(Predicate<T> validator) {
        this.validator = validator;
    }

    /** Whether a value may be stored under this key. */
    public boolean test(T value) {
        return validator.test(value);
    }
}
