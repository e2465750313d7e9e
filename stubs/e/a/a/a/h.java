// Stand-in for the unidentified user-guide overlay library (not served), under the names the
// code uses: told when the highlighted target is tapped.
package e.a.a.a;

/** Called with the guide whose highlighted target was tapped (the guide then closes). */
public interface h {
    void a(e_2 guide);
}
