package Processors;

/**
 * A FaceTec processor: it receives the session the SDK ran and reports whether the whole flow,
 * including the server's check, succeeded.
 */
public abstract class Processor {
    public abstract boolean isSuccess();
}
