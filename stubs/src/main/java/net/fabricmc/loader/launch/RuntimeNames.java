// Stand-in for the loader's runtime remapper (the loader is not served): gives the game's enum constants their own names.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;

/**
 * In the game, an enum's constants are fields with numbered names, while name() and valueOf answer
 * to the game's own names: the remapper renames the fields and keeps the name strings. Java cannot
 * declare such an enum in source, so after compiling, this rewrites the name strings that each
 * enum's static initializer passes to its constructor. Its argument is the classes directory;
 * running it again changes nothing.
 */
public final class RuntimeNames {
    /** By class: the numbered constant names and the game's names for them. */
    static final Map<String, Map<String, String>> NAMES = Map.of(
            "net/minecraft/class_1304", Map.of("field_6173", "MAINHAND", "field_6171", "OFFHAND",
                    "field_6166", "FEET", "field_6172", "LEGS", "field_6174", "CHEST", "field_6169", "HEAD",
                    "field_48824", "BODY"));

    private RuntimeNames() {
    }

    public static void main(String[] args) throws IOException {
        for (Map.Entry<String, Map<String, String>> type : NAMES.entrySet()) {
            Path file = Path.of(args[0], type.getKey() + ".class");
            ClassNode node = new ClassNode();
            new ClassReader(Files.readAllBytes(file)).accept(node, 0);
            boolean changed = false;
            for (MethodNode method : node.methods) {
                if (!method.name.equals("<clinit>")) continue;
                for (AbstractInsnNode insn : method.instructions) {
                    // new T; dup; ldc name; <ordinal>; invokespecial T.<init>(String, int)
                    if (insn instanceof LdcInsnNode ldc && ldc.cst instanceof String name
                            && type.getValue().containsKey(name)
                            && insn.getNext().getNext() instanceof MethodInsnNode init
                            && init.getOpcode() == Opcodes.INVOKESPECIAL && init.owner.equals(type.getKey())) {
                        ldc.cst = type.getValue().get(name);
                        changed = true;
                    }
                }
            }
            if (changed) {
                ClassWriter writer = new ClassWriter(0);
                node.accept(writer);
                Files.write(file, writer.toByteArray());
            }
        }
    }
}
