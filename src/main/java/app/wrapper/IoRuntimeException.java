/*
 * Lets a checked IOException travel as an unchecked exception, keeping it as cause.
 */
package app.wrapper;

import java.io.IOException;

public class IoRuntimeException extends RuntimeException
{
    public IoRuntimeException(IOException ioException)
    {
        super(ioException);
    }
}
