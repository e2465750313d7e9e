// Stand-in for the unidentified user-guide overlay library (not served), under the names the
// code uses: a choice listener.
package e.a.a.a;

/** Called with the guide and the index of the choice made. */
public interface g {
    void a(e_2 guide, int which);
}
