/*
 * Runs one command as a child process without a shell and returns its exit code together with
 * merged stdout and stderr. The command string is split on whitespace only, so quotes, pipes and
 * redirects are passed through as plain arguments. Failures are reported as fixed negative exit
 * codes instead of exceptions.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 执行Linux操作的工具类
 *
 */

public class ShellUtils {

    /**
     * Used both to join output lines and, as a regex, to split them back.
     */
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /** 
     * command执行的结果
     */
    public static class CommandResult {
        /** 
         * 结果码 
         **/
        public int exitCode;
        /** 
         * 输出 
         **/
        public String output;

        public CommandResult(int returnCode) {
            this.exitCode = returnCode;
        }

        public CommandResult(int returnCode, String output) {
            this.exitCode = returnCode;
            this.output = output;
        }

        /**
         * The trailing separator appended after each line yields no empty last element, so
         * "a\nb\n" gives [a, b]. Output that is an empty string still gives one empty element, and
         * null output gives an empty list.
         */
        public List<String> getOutputLines() {
            List<String> list = new ArrayList<String>();
            if (output != null) {
                list.addAll(Arrays.asList(output.split(LINE_SEPARATOR)));
            }
            return list;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "returnCode=" + exitCode +
                    ", output='" + output + '\'' +
                    '}';
        }
    }

    /** 
     * 运行linux命令
     *
     * @param cmd 支持一条命令，如ls，cat，ps -l对于需要root权限或者特殊权限的命令需要被授权
     * @return 命令的执行状态码和写入结果的stdout
     */
    public static ShellUtils.CommandResult runCommand(String cmd) {

        // An empty or null command gives exit code -1 and null output without starting a process.
        if (TextUtils.isEmpty(cmd)) {
            return new ShellUtils.CommandResult(-1);
        }

        List<String> command = new ArrayList<String>();
        StringTokenizer tokenizer = new StringTokenizer(cmd);
        for (int i = 0, c = tokenizer.countTokens(); i < c; i++) {
            command.add(tokenizer.nextToken());
        }

        ProcessBuilder pb = new ProcessBuilder(command);
        // combine stdout and stderr
        pb.redirectErrorStream(true);

        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = pb.start();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line;
            // All output is drained before waitFor, so the child cannot stall on a full output
            // pipe.
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
                builder.append(LINE_SEPARATOR);
            }
            int exitCode = process.waitFor();
            return new ShellUtils.CommandResult(exitCode, builder.toString());
        } catch (InterruptedException e) {
            // Interruption maps to -Integer.MAX_VALUE and an I/O failure to -Integer.MAX_VALUE +
            // 1; output is null in both cases.
            return new ShellUtils.CommandResult(-Integer.MAX_VALUE);
        } catch (IOException e) {
            return new ShellUtils.CommandResult(-Integer.MAX_VALUE + 1);
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (process != null) {
                // The process is destroyed even after a normal exit.
                process.destroy();
            }
        }
    }

}
