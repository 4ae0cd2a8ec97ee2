/*
 * Copies a jar's entries into an output directory, rewriting class files through ASM so references
 * to listed support-library names point at their androidx counterparts, while other entries
 * outside META-INF are copied unchanged.
 */
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Rewrites the old support-library names in a library's classes.jar to their androidx classes (what
 *  Android's build does with Jetifier): java -cp asm.jar:asm-commons.jar tools/Jetify.java in.jar outDir */
public class Jetify {
    /**
     * Prefixes are checked in array order and the first match wins, so the annotation entry covers
     * a whole package.
     */
    static final String[][] MAP = {
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/PagerAdapter", "androidx/viewpager/widget/PagerAdapter"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/util/Pair", "androidx/core/util/Pair"},
        {"android/support/v4/app/Fragment", "androidx/fragment/app/Fragment"},
        {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // Only the matched prefix is replaced, so
                // android/support/v4/view/ViewPager$OnPageChangeListener becomes
                // androidx/viewpager/widget/ViewPager$OnPageChangeListener.
                for (String[] m : MAP) if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                return name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
                // readAllBytes stops at the end of the current entry.
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // Flags 0 keep the input's stack sizes and frames rather than recomputing
                    // them.
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(w, remapper), 0);
                    data = w.toByteArray();
                }
                Path out = Paths.get(args[1], e.getName());
                // Parent folders must be made here because directory entries were skipped.
                Files.createDirectories(out.getParent());
                Files.write(out, data);
            }
        }
    }
}
