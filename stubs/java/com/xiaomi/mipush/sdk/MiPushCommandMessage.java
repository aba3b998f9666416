// Stand-in for Xiaomi push's MiPushCommandMessage: the result of a push command (register, set-alias)
// handed to PushMessageReceiver.onCommandResult.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MiPushCommandMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String command;
    private final long resultCode;
    private final ArrayList<String> arguments;

    public MiPushCommandMessage(String command, long resultCode, List<String> arguments) {
        this.command = command;
        this.resultCode = resultCode;
        this.arguments = arguments == null ? new ArrayList<String>() : new ArrayList<String>(arguments);
    }

    public String getCommand() {
        return command;
    }

    public long getResultCode() {
        return resultCode;
    }

    public List<String> getCommandArguments() {
        return arguments;
    }

    @Override
    public String toString() {
        return command + " " + resultCode + " " + arguments;
    }
}
