// Stand-in for giraffeplayer2's Option (tcking.github.com.giraffeplayer2), which no registry here serves.
package tcking.github.com.giraffeplayer2;

public class Option {
    public final int category;
    public final String name;
    public final Long value;

    private Option(int category, String name, Long value) {
        this.category = category;
        this.name = name;
        this.value = value;
    }

    public static Option create(int category, String name, Long value) {
        return new Option(category, name, value);
    }
}
