/*
 * Runs a toolchain-management command named by the first argument. The command is built with the
 * shared registry and a console over the standard streams. It receives the remaining arguments to
 * parse before it performs. The process then exits with a status that reflects the outcome.
 */
package com.belbelio.ds.toolchains.cli;

import com.belbelio.ds.toolchains.Messages;
import com.belbelio.ds.toolchains.ToolchainRegistry;

import java.io.IOException;
import java.util.Arrays;

public class ToolchainManagerLauncher
{
    /**
     * Each entry is passed to the localised USAGE message and printed on its own line.
     */
    private static final String[] CLI_USAGE = {
        "tcm add [--system] path",
        "tcm getpath name",
        "tcm list",
        "tcm select path"
    };

    private static final String COMMAND_ADD = "add",
                                COMMAND_GETPATH = "getpath",
                                COMMAND_LIST = "list",
                                COMMAND_SELECT = "select";

    private static final int EXIT_SUCCESS = 0;
    private static final int EXIT_FAILURE = 1;

	public static void main(String[] args)
	{
        // usage() exits, so args[0] below is read only when at least one argument exists.
        if( args.length < 1 )
            usage();

        // get toolchain registry
        ToolchainRegistry registry = ToolchainRegistry.getInstance();

        Console cs = new Console(System.in, System.out);

        // Stays null only in the default branch, which exits through usage(), so the parse call
        // below always has a command.
        ToolchainManagerCommand command = null;
        switch( args[0] )
        {
            case COMMAND_ADD:
                command = new AddToolchainCommand(registry, cs);
                break;
            case COMMAND_LIST:
                command = new ListToolchainsCommand(registry, cs);
                break;
            case COMMAND_GETPATH:
                command = new GetPathCommand(registry, cs);
                break;
            case COMMAND_SELECT:
                command = new SelectToolchainCommand(registry, cs);
                break;
            default:
                usage();
        }

        boolean success = false;

        // Handle command's implementation
        try {
            // Drops the subcommand name, e.g. "add --system /opt/tc" yields ["--system",
            // "/opt/tc"]; a lone subcommand yields an empty array.
            if( !command.parse(Arrays.copyOfRange(args, 1, args.length)) )
                usage();

            success = command.perform();
        }
        catch (IOException e){
            System.out.println(Messages.UNEXPECTED_ERROR.getLocalisedValue());
        }

        // Exit code 0 only when perform returned true; a false result or an IOException both give
        // 1.
        System.exit(success ? EXIT_SUCCESS : EXIT_FAILURE);
	}

    // Prints the usage text and terminates the process
    private static void usage()
    {
        System.out.println(Messages.INCORRECT_PARAMETERS.getLocalisedValue());
        for(String m : CLI_USAGE)
            System.out.println(Messages.USAGE.getLocalisedValue(m));
        System.exit(EXIT_FAILURE);
    }
}
