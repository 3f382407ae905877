/*
 * Keeps one shared list of grammar categories, each pairing a numeric id with a label, and fills
 * it with a fixed set on demand. getCats adds the defaults only while the list is empty, then
 * returns that same list.
 */
package com.belravel.model;

import java.util.ArrayList;
import java.util.List;

public class ListTypesModel {
    /**
     * Public, static and non-final, so any code may replace or edit it, and anything added before
     * the first getCats call stops the defaults from being added.
     */
    public static List<GrammarCat> cats = new ArrayList<>();

    public static List<GrammarCat> getCats() {
        if (cats == null) cats = new ArrayList<>();
        // The empty check means repeated calls add nothing more, while clearing the list makes the
        // next call add all of them again.
        if (cats.size() == 0) {
            // The ids are not sorted, so callers get categories in this add order.
            cats.add(new GrammarCat(1, "Nouns"));
            cats.add(new GrammarCat(11, "Present Tenses"));
            cats.add(new GrammarCat(199, "Pronouns"));
            cats.add(new GrammarCat(6, "Future Tenses"));
            cats.add(new GrammarCat(13, "Determiners"));
            cats.add(new GrammarCat(2, "Adjectives"));
            cats.add(new GrammarCat(3, "Adjectives - Comparisons"));
            cats.add(new GrammarCat(10, "Past Tenses"));
            cats.add(new GrammarCat(12, "Adverbs"));
            cats.add(new GrammarCat(14, "Quantifiers"));
            cats.add(new GrammarCat(201, "Question Tags"));
            cats.add(new GrammarCat(7, "Gerund and Present Participle"));
            cats.add(new GrammarCat(8, "Infinitive"));
            cats.add(new GrammarCat(4, "Verbs and Verb Tenses"));
            cats.add(new GrammarCat(9, "Passive Voice"));
            cats.add(new GrammarCat(5, "Conditional (If)"));
            cats.add(new GrammarCat(17, "Relative Clauses"));
            cats.add(new GrammarCat(16, "Direct and Indirect Speech"));
            cats.add(new GrammarCat(15, "Distributives"));
            cats.add(new GrammarCat(18, "Punctuation"));
            cats.add(new GrammarCat(31, "Prepositions"));
            cats.add(new GrammarCat(30, "Vocabularies"));
        }
        // Returns the live list, so a caller's edits show up for every later caller.
        return cats;
    }
}
