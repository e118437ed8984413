package netprotocol;

import com.rabbitmq.client.Recoverable;

/**
 * Callbacks for the start and the end of a command, each given a frame.
 */
public interface CommandListener {

    void onCommandEnd(Recoverable closeFrame);

    void onCommandStart(Recoverable closeFrame);
}
