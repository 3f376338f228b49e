package com.tormedex;

/**
 * Base of pages that load books and chapters behind the loading dialog.
 */
public abstract class AbsLoadActivity extends AbsSkinActivity {
}
