// Build step (build/prepare.sh): rewrites, in place, the class files under a directory that name
// support-library classes to their AndroidX names (a jetifier for the few classes swipelayout uses).
// swipelayout 1.2.0 (com.daimajia.swipe) is built against the support library: SwipeLayout needs
// ViewDragHelper/ViewCompat/GravityCompat (absent here, so inflating it fails), and InboxAdapter extends
// its RecyclerSwipeAdapter and is set on an AndroidX RecyclerView.
// Run (Java 17 single-file source, ASM from ~/.m2):
//   java -cp asm-9.x.jar:asm-commons-9.x.jar JetifySupportLibrary.java <target>/classes/com/daimajia/swipe
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/**
 * The table is scanned top to bottom and the first prefix that matches wins. Because matching is
 * by prefix, nested classes follow their outer class:
 * "android/support/v7/widget/RecyclerView$Adapter" becomes
 * "androidx/recyclerview/widget/RecyclerView$Adapter". The annotation entry ends in "/", so it
 * moves a whole package: "android/support/annotation/NonNull" becomes
 * "androidx/annotation/NonNull".
 */
public class JetifySupportLibrary {
    private static final String[][] MAP = {
            {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
            {"android/support/v4/widget/ViewDragHelper", "androidx/customview/widget/ViewDragHelper"},
            {"android/support/v4/view/ViewCompat", "androidx/core/view/ViewCompat"},
            {"android/support/v4/view/GravityCompat", "androidx/core/view/GravityCompat"},
            {"android/support/v4/widget/SimpleCursorAdapter", "androidx/cursoradapter/widget/SimpleCursorAdapter"},
            {"android/support/v4/widget/CursorAdapter", "androidx/cursoradapter/widget/CursorAdapter"},
            {"android/support/annotation/", "androidx/annotation/"},
    };

    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override
            public String map(String internalName) {
                for (String[] m : MAP) {
                    if (internalName.startsWith(m[0])) {
                        return m[1] + internalName.substring(m[0].length());
                    }
                }
                // Names that match no entry pass through unchanged. This covers every non-support
                // class.
                return internalName;
            }
        };
        // args[0] is required. Files.walk descends into subdirectories, and try-with-resources
        // closes the directory stream.
        try (Stream<Path> files = Files.walk(Paths.get(args[0]))) {
            // The cast to Iterable turns the stream into a plain for loop. A lambda body could not
            // throw the checked IOException, but this loop body can.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                byte[] in = Files.readAllBytes(p);
                ClassReader reader = new ClassReader(in);
                // Flags 0 recompute neither frames nor stack sizes, so the referenced classes
                // never need to be loaded. The frames the reader passes on go through the remapper
                // with their types renamed.
                ClassWriter writer = new ClassWriter(0);
                reader.accept(new ClassRemapper(writer, remapper), 0);
                byte[] out = writer.toByteArray();
                // Only files whose rewritten bytes differ from the input are overwritten, in
                // place.
                if (!java.util.Arrays.equals(in, out)) {
                    Files.write(p, out);
                }
            }
        }
    }
}
