// Stand-in for ArgumentBuilder (not served): called members only.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/**
 * One node of a command tree as it is built: its children, the command it runs and who may use it.
 * The dispatcher walks these nodes directly.
 */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    public T then(ArgumentBuilder<S, ?> argument) {
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public List<ArgumentBuilder<S, ?>> getArguments() {
        return arguments;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    /** The node's name (the literal, or the argument's name). */
    public abstract String getName();

    /**
     * The value this node takes from the word: the word itself for a matching literal, the parsed
     * value for an argument, or null when the word does not fit a literal.
     */
    public abstract Object match(String word) throws CommandSyntaxException;
}
