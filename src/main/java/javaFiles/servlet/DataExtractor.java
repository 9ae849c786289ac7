/*
 * Turns a posted exam, given as counts plus bracketed comma lists of maximum points and answers,
 * into a list of maximum points and a per-student score matrix. It then forwards both, with the
 * counts and exam name, to form.jsp in the language named by the lang parameter. Parsing is driven
 * by the counts: values beyond them are ignored, and too few values or non-numeric text make the
 * request fail with an exception.
 */
package javaFiles.servlet;

import java.io.IOException;
import java.util.ArrayList;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.annotation.MultipartConfig;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

@MultipartConfig
public class DataExtractor extends HttpServlet {

    @Override
    public void init() throws ServletException {
        super.init();
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        double [][] form;
        ArrayList<Double> maxPoints = new ArrayList<>();
        String examName, s;
        String[] sp;
        int numberOfStudents, numberOfQuestions, k;
        examName = request.getParameter("examName");
        numberOfQuestions = Integer.parseInt(request.getParameter("numberOfQuestions"));
        numberOfStudents = Integer.parseInt(request.getParameter("numberOfStudents"));
        s = request.getParameter("maxValues");
        // Removes exactly one leading and one trailing character, so "[4, 6]" becomes "4, 6" and,
        // once spaces are removed, splits into 4 and 6.
        s = s.substring(1,s.length()-1);
        s = s.replace(" ","");
        sp = s.split(",");
        for (int i = 0; i < numberOfQuestions; i++) {
            maxPoints.add(Double.parseDouble(sp[i]));
        }
        s = request.getParameter("answers");
        s = s.replace("[","");
        s = s.replace("]","");
        sp = s.split(",");
        form = new double[numberOfStudents][numberOfQuestions];
        // the first numberOfQuestions values of the answers are skipped
        k = numberOfQuestions;
        for (int i = 0; i < numberOfStudents; i++) {
            for (int j = 0; j < numberOfQuestions; j++) {
                // Example with 2 questions and 2 students: "[[5,5],[3,4],[2,1]]" flattens to six
                // values, k starts at 2, and form becomes [[3,4],[2,1]].
                form[i][j] = Double.parseDouble(sp[k++]);
            }
        }
        request.setAttribute("examName", examName);
        request.setAttribute("form", form);
        request.setAttribute("maxPoints", maxPoints);
        request.setAttribute("numberOfQuestions", numberOfQuestions);
        request.setAttribute("numberOfStudents", numberOfStudents);
        RequestDispatcher rd = getServletContext().getRequestDispatcher("/form.jsp?lang=" + request.getParameter("lang"));
        rd.forward(request, response);
    }
}
