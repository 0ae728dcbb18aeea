// Part of the stand-in server host (not a real Minecraft server).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * java -jar bukkit-standin.jar, run in the server folder: applies plugins/update, loads and
 * enables plugins/*.jar, then runs console lines from standard input until "stop" or its end.
 * When the input is not a terminal each line is echoed as "> line".
 */
public final class Main {
  private Main() {}

  public static void main(String[] args) throws IOException {
    PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8");
    StandInServer server = StandInServer.boot(new File("."), out);
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
    boolean echo = System.console() == null;
    String line;
    while (!server.isStopped() && (line = in.readLine()) != null) {
      if (echo && !line.trim().isEmpty()) {
        out.println("> " + line.trim());
      }
      server.run(line);
    }
    server.stop();
    out.flush();
  }
}
