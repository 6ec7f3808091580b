/**
 * An item of a document that a parameter palette can be linked to: a bead group, a line or a
 * text.
 */
public interface Entity2D extends IDrawable,IMovable
{
}
