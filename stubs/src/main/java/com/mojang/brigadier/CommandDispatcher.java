// Stand-in for CommandDispatcher (not served): called members only.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** Keeps the registered command trees and runs a command line against them. */
public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    /** Registers a command tree under its literal (a later tree with the same literal replaces it). */
    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
        return command;
    }

    /**
     * Splits the line on spaces and walks the tree: each word goes to the first child whose
     * requirement the source meets and that takes the word (literals before arguments), and the
     * last node's command runs.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        String[] words = input.trim().split(" +");
        List<ArgumentBuilder<S, ?>> children = new ArrayList<>(roots.values());
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = null;
        for (String word : words) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException failure = null;
            for (boolean literals : new boolean[] {true, false}) {
                for (ArgumentBuilder<S, ?> child : children) {
                    if (next != null || (child instanceof LiteralArgumentBuilder) != literals
                            || !child.getRequirement().test(source)) continue;
                    try {
                        Object value = child.match(word);
                        if (value != null) {
                            next = child;
                            if (child instanceof RequiredArgumentBuilder) arguments.put(child.getName(), value);
                        }
                    } catch (CommandSyntaxException e) {
                        if (failure == null) failure = e;
                    }
                }
            }
            if (next == null) {
                throw failure != null ? failure : new CommandSyntaxException("Unknown or incomplete command: " + input);
            }
            node = next;
            children = node.getArguments();
        }
        if (node == null || node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
