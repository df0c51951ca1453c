package androidmads.library.qrgenearator;

/**
 * Stand-in for the QRGEncoder library (QR code bitmaps over zxing). PrintControl only declares a
 * field of this type and calls none of its members, so none are written.
 */
public class QRGEncoder {
}
