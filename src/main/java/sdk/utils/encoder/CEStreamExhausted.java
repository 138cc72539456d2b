package sdk.utils.encoder;

/**
 * Checked IOException subtype created without a message; it adds no fields or behavior.
 */
public class CEStreamExhausted extends java.io.IOException
{
    public CEStreamExhausted() {
	super();
    }
};
