/*
 * Wraps any Throwable as an unchecked exception, keeping it as the cause.
 */
package app.wrapper;

public final class WrappedRuntimeException extends RuntimeException
{
    public WrappedRuntimeException(Throwable throwable)
    {
        super(throwable);
    }
}
