package app.model2;

/**
 * Marks an element that is a member of a class.
 */
public interface MemberTrait
{
}
