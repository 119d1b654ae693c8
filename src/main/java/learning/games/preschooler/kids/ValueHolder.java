/*
 * Mutable pair of an int value and a boxed enabled flag; value starts at 0 and enabled at null
 * until it is set.
 */
package learning.games.preschooler.kids;

public class ValueHolder {
    private int value;
    private Boolean enabled;
    public int getValue()
    {
        return value;
    }
    public Boolean  getEnabled()
    {
        return enabled;
    }
    public void setValue(int value)
    {
        this.value = value;
    }
    public void setEnabled(Boolean enabled)
    {
        this.enabled = enabled;
    }
}
