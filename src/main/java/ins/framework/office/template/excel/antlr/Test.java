/*
 * Sample data bean for the template demo in ETE.main, stored under "test". It holds a string
 * containing a <% %> tag, its creation time, and one- and two-dimensional string arrays, plus a
 * method that prints its argument and returns a message containing it.
 */
package ins.framework.office.template.excel.antlr;

import java.util.Date;

public class Test {

    public String getTest() {
        return test;
    }

    public void setTest(String test) {
        this.test = test;
    }

    String test = "测试测<%dsds%>试测试";
    Date time = new Date();

    String[] array1 = new String[] { "一维元素00", "一维元素01", "一维元素02", "一维元素03", "一维元素04", "一维元素05" };

    String[][] array2 = new String[][] { { "元素00", "元素01", "元素02", "元素03", "元素04", "元素05" }, { "元素06", "元素07", "元素08", "元素09", "元素10", "元素11" },
            { "元素10", "元素11", "元素12", "元素13", "元素14", "元素15" } };

    public String test(String s) {
        System.out.println(s);
        return "函数已经被调用，传入参数值为：" + s;
    }
}
