/*
 * Runs the Excel template engine end to end. Templates writes rows of text cells holding <% %>
 * tags, Excels.create fills them from a data map, and text joins the cells with "|" and the rows
 * with newlines.
 */
package ins.framework.office;

import static ins.framework.office.Templates.data;
import static ins.framework.office.Templates.fill;
import static ins.framework.office.Templates.text;
import static ins.framework.office.Templates.xls;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

import ins.framework.office.template.excel.ETE;
import ins.framework.office.template.excel.antlr.Test;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

public class TemplateTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The annotation is spelled out because the imported bean Test takes the simple name.
	 */
	@org.junit.Test
	public void outputKeepsTextAroundTags() throws Exception {
		assertEquals("Hi Ann and Bo!|x",
				text(fill(tmp.getRoot(), data("a", "Ann", "b", "Bo"), new String[] { "Hi <%$a%> and <%$b%>!", "x" })));
	}

	@org.junit.Test
	public void arithmetic() throws Exception {
		// 3+2*2=7, so * binds tighter than +. Once a string leads, joining runs left to right:
		// 'x'+3+1 gives x31. 10/4 gives 2.5, not an integer. Two tags in one cell print 3 and -1
		// side by side.
		assertEquals("7|x31|3|2.5|1024|1|100|3-1",
				text(fill(tmp.getRoot(), data("a", 3, "b", 2, "h", 100),
						new String[] { "<%$a+$b*2%>", "<%'x'+$a+1%>", "<%-2+5%>", "<%10/4%>", "<%2^10%>", "<%7%3%>", "<%$h%>", "<%$a%><%-1%>" })));
	}

	@org.junit.Test
	public void beanFieldMapKeyArrayIndexAndMethodCall() throws Exception {
		// The method argument 'x'+(1+1) evaluates to x2, and substring(1, 4) of hello gives ell.
		assertEquals("元素08|v|b|函数已经被调用，传入参数值为：x2|6|ell",
				text(fill(tmp.getRoot(), data("t", new Test(), "m", Collections.singletonMap("k", "v"), "l", Arrays.asList("a", "b"),
						"p", new int[] { 5, 6 }, "s", "hello"),
						new String[] { "<%$t.array2[1][2]%>", "<%$m['k']%>", "<%$l[1]%>", "<%$t.test('x' + (1+1))%>", "<%$p[1]%>",
								"<%$s.substring(1, 4)%>" })));
	}

	@org.junit.Test
	public void mapAndArrayLiterals() throws Exception {
		assertEquals("{k=1, j=x}|[1, 2.5]|[]",
				text(fill(tmp.getRoot(), data(), new String[] { "<%{'k': 1, \"j\": 'x'}%>", "<%[1, 2.5]%>", "<%[]%>" })));
	}

	@org.junit.Test
	public void assignmentThenUse() throws Exception {
		// The assignment tag prints nothing, so the first cell is empty. The name it sets is read
		// later as $total: 4 + 1 = 5.
		assertEquals("|5", text(fill(tmp.getRoot(), data("a", 4), new String[] { "<%total = $a + 1%>", "<%$total%>" })));
	}

	@org.junit.Test
	public void ifKeepsOnlyTheRowsOfItsBranch() throws Exception {
		String[][] rows = { { "head" }, { "<%if($x > 1)%>big" }, { "<%elseif($x == 1)%>one" }, { "<%else%>small<%end%>" }, { "tail" } };
		// Rows of the branches not taken are dropped, not left empty: x=2 keeps big, x=1 keeps
		// one, x=0 keeps small.
		assertEquals("head\nbig\ntail", text(fill(tmp.getRoot(), data("x", 2), rows)));
		assertEquals("head\none\ntail", text(fill(tmp.getRoot(), data("x", 1), rows)));
		assertEquals("head\nsmall\ntail", text(fill(tmp.getRoot(), data("x", 0), rows)));
		// A value far longer than its tag must leave the text before it in the same cell intact.
		assertEquals("A 0123456789\ntail", text(fill(tmp.getRoot(), data("long", "0123456789"), new String[] { "<%if(true)%>A <%$long%>" },
				new String[] { "<%else%>B<%end%>" },
				new String[] { "tail" })));
	}

	@org.junit.Test
	public void conditions() throws Exception {
		String[] conditions = { "$a > 1 && $b", "$a < 1 || !($a == 2)", "($a + 1) > 2", "$s : 'ell'", "$s ~ 'h.*o'", "$none", "!$a", "[]",
				"$a >= 2 && ($a <= 1 || true)" };
		String[][] rows = new String[conditions.length][];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = new String[] { "<%if(" + conditions[i] + ")%>" + (i + 1) + "<%end%>" };
		}
		// With a=2, b="x", s="hello", rows 1, 3, 4, 5 and 9 hold. Row 2 fails on both sides, and
		// the unset $none, !$a and [] count as false. Rows that test false vanish.
		assertEquals("1\n3\n4\n5\n9", text(fill(tmp.getRoot(), data("a", 2, "b", "x", "s", "hello"), rows)));
	}

	@org.junit.Test
	public void loopsRepeatTheirRows() throws Exception {
		Object rows = Arrays.asList(data("n", "a", "l", Arrays.asList("a0", "a1")), data("n", "b", "l", Arrays.asList("b0", "b1")),
				data("n", "c", "l", Arrays.asList("c0", "c1")));
		Object groups = Arrays.asList(data("n", "A", "l", Arrays.asList(1, 2)), data("n", "B", "l", Arrays.asList(3)));
		// The first loop spans three cells and numbers its items from 1 through i. The empty list
		// removes its row. The inner loop repeats its row for each element: -1 and -2 under A, -3
		// under B.
		assertEquals("1|a|a1\n2|b|b1\n3|c|c1\nA\n-1\n-2\nB\n-3\ntail T",
				text(fill(tmp.getRoot(), data("rows", rows, "none", Collections.emptyList(), "groups", groups, "t", "T"),
						new String[] { "<%for(r in $rows, i)%><%$i%>", "<%$r.get('n')%>", "<%$r.l[1]%><%end%>" },
						new String[] { "<%for(r in $none)%>gone<%end%>" },
						new String[] { "<%for(g in $groups)%><%$g.n%>" },
						new String[] { "<%for(x in $g.l)%>-<%$x%><%end%><%end%>" },
						new String[] { "tail <%$t%>" })));
	}

	@org.junit.Test
	public void valuesAndTextAreUnescapedOnce() throws Exception {
		// Tag marks inside a value stay as text and are not run. Entities in plain text decode
		// once, to <b>.
		assertEquals("测试测<%dsds%>试测试|<b> 50%",
				text(fill(tmp.getRoot(), data("t", new Test()), new String[] { "<%$t.test%>", "&lt;b&gt; 50%" })));
	}

	@org.junit.Test
	public void syntaxErrorNamesItsCellAndLeavesNoTrace() throws Exception {
		for (String bad : new String[] { "<%$a +%>", "<%$t.test('x'%>", "<%$a#%>", "<%end%>", "<%if(true)%>" }) {
			try {
				ETE.createETE(xls(tmp.newFile(), new String[] { "ok", bad, "<%$a%>" }));
				fail(bad);
			} catch (RuntimeException e) {
				// Each bad tag sits in row 0, column 1, so the message must name that cell and its
				// text.
				assertTrue(e.getMessage(), e.getMessage().contains("row=0,col=1,contents=" + bad));
			}
		}
		// A later parse still succeeds, so a failed one leaves no state behind.
		assertEquals("1 and more", text(fill(tmp.getRoot(), data("a", 1), new String[] { "<%$a%> and more" })));
	}

	@org.junit.Test
	public void eteRunsAgainAndReloadsAChangedTemplate() throws Exception {
		File template = xls(tmp.newFile(), new String[] { "<%$array1[0]%>" });
		ETE ete = ETE.createETE(template);
		File out = new File(tmp.getRoot(), "out.xls");
		ete.execute(out, data("array1", new String[] { "m" }));
		assertEquals("m", text(Excels.readExcel(out)));
		ete.execute(out, new Test());
		assertEquals("一维元素00", text(Excels.readExcel(out)));
		long modified = template.lastModified();
		xls(template, new String[] { "new <%$array1[1]%>" });
		// The timestamp moves 5 seconds ahead so it differs from the one the ETE saw. The next run
		// then loads the new template.
		template.setLastModified(modified + 5000);
		ete.execute(out, new Test());
		assertEquals("new 一维元素01", text(Excels.readExcel(out)));
	}

	@org.junit.Test
	public void createsARelativeTarget() throws Exception {
		File target = new File("relative-target.xls");
		try {
			Excels.create(target, xls(tmp.newFile(), new String[] { "<%$a%>" }), data("a", "rel"));
			assertEquals("rel", text(Excels.readExcel(target)));
		} finally {
			// The relative target lands in the working directory, outside the temporary folder, so
			// it is deleted here.
			target.delete();
		}
	}
}
