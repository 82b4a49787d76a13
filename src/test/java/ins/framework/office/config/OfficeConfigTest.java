/*
 * With the POI backend selected, Workbook.getWorkbook must throw; the finally block restores JXL
 * so later tests are not affected.
 */
package ins.framework.office.config;

import java.io.File;

import ins.framework.office.io.excel.model.Workbook;

import org.junit.Test;

public class OfficeConfigTest {
	@Test(expected = UnsupportedOperationException.class)
	public void poiHasNoWorkbookModel() {
		OfficeConfig.api = OfficeConfig.API_POI;
		try {
			Workbook.getWorkbook(new File("any.xls"));
		} finally {
			OfficeConfig.api = OfficeConfig.API_JXL;
		}
	}
}
