package com.lorlenia.content.machine;

/** Gives the count for the ingredient at the given index. */
public interface CountedIngredients {
    /**
     * Implementations must give a count for every index of the recipe's ingredient list.
     */
    int count(int ingredientIndex);
}
