// Build step run by tools/resources.sh: rewrites one AAR from the old support library to androidx
// with the served jetifier-processor (which has no main class of its own). Arguments: in.aar out.aar
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        // args[0] is the input AAR and args[1] the output; with fewer than two arguments this
        // throws ArrayIndexOutOfBoundsException.
        Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, true, null)
                .transform2(Set.of(new FileMapping(new File(args[0]), new File(args[1]))), true, true);
    }
}
