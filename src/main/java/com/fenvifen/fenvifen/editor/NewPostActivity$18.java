package com.fenvifen.fenvifen.editor;

final class NewPostActivity$18
  implements e.a.a.a.g
{
  NewPostActivity$18(NewPostActivity paramNewPostActivity) {}
  
  @Override
  public final void a(e.a.a.a.e_2 paramItem, int paramInt)
  {
    // Calls b() on each item passed in. The int argument is unused.
    paramItem.b();
  }
}
