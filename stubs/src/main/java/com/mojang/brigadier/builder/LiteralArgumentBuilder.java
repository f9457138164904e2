// Stand-in for LiteralArgumentBuilder (not served): called members only.
package com.mojang.brigadier.builder;

/** A node matched by one fixed word. */
public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public String getName() {
        return literal;
    }

    /**
     * Brigadier's builder has no match; its built literal node matches words.
     */
    @Override
    public Object match(String word) {
        return literal.equals(word) ? word : null;
    }
}
