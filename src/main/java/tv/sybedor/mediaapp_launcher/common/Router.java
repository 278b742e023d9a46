package tv.sybedor.mediaapp_launcher.common;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the commands put to it, in order.
 */
public class Router {
    private final List<Command> commands = new ArrayList<>();

    public void putCommand(Command command) {
        commands.add(command);
    }

    public List<Command> getCommands() {
        // Returns the live list, not a copy, so changes by the caller show up here.
        return commands;
    }
}
