/*
 * The constructor keeps nothing; a ignores which and always calls b on the object it receives.
 */
package com.fenvifen.fenvifen.editor;

final class NewPostActivity$18
  implements e.a.a.a.g
{
  NewPostActivity$18(NewPostActivity activity) {}
  
  @Override
  public final void a(e.a.a.a.e_2 guide, int which)
  {
    guide.b();
  }
}
