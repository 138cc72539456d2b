package sdk.utils.encoder;

/**
 * Checked IOException subtype with a message-only constructor; it adds no fields or behavior.
 */
public class CEFormatException extends java.io.IOException
{
    public CEFormatException(String s) {
	super(s);
    }
};
