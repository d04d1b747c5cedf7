package jp.or.obdenix.lib.util.fms;

/**
 * Returns 1, so Stage takes the tstate_ of the record.
 */
final class NoAction implements jp.or.obdenix.lib.util.fms.Action {

	public int execute(jp.or.obdenix.lib.util.fms.Stage stage) {
		return 1;
	}

}
